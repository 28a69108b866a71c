package com.galnovik.selfiesta;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The app's expansion file download service: ExpansionAlarmReceiver starts it and
 * ExpansionDownloaderActivity binds to it.
 */
public class ExpansionDownloaderService extends DownloaderService {
}
