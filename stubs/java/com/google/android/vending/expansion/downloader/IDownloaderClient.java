// Stand-in for the APK Expansion Downloader library's IDownloaderClient (not served).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
	int STATE_COMPLETED = 5;
	int STATE_FAILED = 19;

	void onServiceConnected(Messenger m);

	void onDownloadStateChanged(int newState);

	void onDownloadProgress(DownloadProgressInfo progress);
}
