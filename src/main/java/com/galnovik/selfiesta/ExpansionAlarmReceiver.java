/*
 * Passes each received intent to startDownloadServiceIfRequired with ExpansionDownloaderService as
 * the service to launch if needed; a NameNotFoundException from the package lookup is printed, not
 * rethrown.
 */
package com.galnovik.selfiesta;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Hands received broadcasts to the expansion file download service.
 */
public class ExpansionAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ExpansionDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
