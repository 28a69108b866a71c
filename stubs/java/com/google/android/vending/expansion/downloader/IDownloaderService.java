// Stand-in for the APK Expansion Downloader library's IDownloaderService (not served).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {

	void onClientUpdated(Messenger clientMessenger);
}
