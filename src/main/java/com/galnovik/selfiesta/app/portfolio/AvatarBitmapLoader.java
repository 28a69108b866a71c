/*
 * Decodes an avatar thumbnail for a grid item in the background and stores it in the shared bitmap
 * cache under the caller's key, so later lookups with that key find it.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovik.selfiesta.async.ContextBitmapTask;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.BitmapCache;

class AvatarBitmapLoader extends ContextBitmapTask {
	final String cacheKey;
	final MetaData metaData;
	final PortfolioGridView.ItemGridAdapter itemAdapter;

	AvatarBitmapLoader(PortfolioGridView.ItemGridAdapter itemAdapter, Context context, MetaData metaData, String cacheKey) {
		super(context);
		this.itemAdapter = itemAdapter;
		this.metaData = metaData;
		this.cacheKey = cacheKey;
	}

	@Override
	protected Bitmap decodeBitmap(Object item) {
		// The item argument is not used; the thumbnail comes from the metadata given to the
		// constructor, decoded with argument 2.
		Bitmap avatar = MetaData.getAvatarFromLocalDir(metaData.getThumbnail(), 2);
		// A null key or a failed decode skips caching, but the possibly null bitmap is still
		// returned.
		if (cacheKey != null && avatar != null) {
			BitmapCache.getInstance().put(cacheKey, avatar);
		}
		return avatar;
	}
}
