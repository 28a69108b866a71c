/*
 * Decodes a portfolio entry's avatar thumbnail off the UI thread, stores it in the shared bitmap
 * cache under the caller's key and returns it to the surrounding bitmap task.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.async.ContextBitmapTask;
import com.galnovik.selfiesta.util.BitmapCache;

class AvatarLoadTask extends ContextBitmapTask {
	final PortfolioView portfolioView;
	final MetaData metaData;
	final String cacheKey;
	
	AvatarLoadTask(PortfolioView portfolioView, Context context, MetaData metaData, String cacheKey) {
		super(context);
		this.portfolioView = portfolioView;
		this.metaData = metaData;
		this.cacheKey = cacheKey;
	}
	
	@Override
	protected Bitmap decodeBitmap(Object param) {
		Bitmap avatar = null;
		try {
			avatar = MetaData.getAvatarFromLocalDir(metaData.getThumbnail(), 2);
			// The bitmap is cached before it is returned; on any exception the cache is not
			// written and null is returned.
			BitmapCache.getInstance().put(cacheKey, avatar);
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		}
		return avatar;
	}
}
