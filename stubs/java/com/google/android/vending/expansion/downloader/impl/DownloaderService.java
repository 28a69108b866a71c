// Stand-in for the APK Expansion Downloader library's DownloaderService (not served): it never
// downloads; a client that registers is told the download completed when the main expansion file
// is on disk, and failed otherwise.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

import java.io.File;

public class DownloaderService extends Service {

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Any other request is dropped here, including the library's abort, pause and continue
			// requests, which the library's service acts on.
			if (msg.what != DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE || msg.replyTo == null)
				return;
			int state = IDownloaderClient.STATE_FAILED;
			try {
				if (isMainFileOnDisk(DownloaderService.this))
					state = IDownloaderClient.STATE_COMPLETED;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			try {
				msg.replyTo.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, state, 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	});

	public static boolean isMainFileOnDisk(Context c) throws PackageManager.NameNotFoundException {
		int versionCode = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionCode;
		return new File(Helpers.generateSaveFileName(c, Helpers.getExpansionAPKFileName(c, true, versionCode))).exists();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}
}
