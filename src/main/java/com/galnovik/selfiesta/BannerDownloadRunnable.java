/*
 * Fetches the banner image for one file name through the image loader helper on whichever thread
 * runs it, keeping the handler that started it as owner.
 */
package com.galnovik.selfiesta;

import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class BannerDownloadRunnable implements Runnable {
	final BannerJsonHandler owner;
	final String fileName;

	BannerDownloadRunnable(BannerJsonHandler owner, String fileName) {
		this.owner = owner;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		ImageLoaderHelper.loadBitmap(RemoteUrls.getBannerUrl(fileName));
	}
}
