/*
 * A bitmap task that draws one face thumbnail from the settings held in a FaceAdapter and stores
 * the result in the shared BitmapCache under a key chosen by the caller.
 */
package com.galnovik.selfiesta.app.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovik.selfiesta.async.ContextBitmapTask;
import com.galnovik.selfiesta.data.Draw;
import com.galnovik.selfiesta.data.Face;
import com.galnovik.selfiesta.util.BitmapCache;

class FaceThumbLoader extends ContextBitmapTask {
	final FaceAdapter adapter;
	final Face face;
	final String cacheKey;
	
	FaceThumbLoader(FaceAdapter adapter, Context context, Face face, String cacheKey) {
		super(context);
		this.adapter = adapter;
		this.face = face;
		this.cacheKey = cacheKey;
	}
	
	@Override
	protected Bitmap decodeBitmap(Object arg) {
		// The adapter's fields are read here, when decoding runs, not when the loader is built, so
		// changes made in between show in the thumbnail.
		Bitmap bitmap = Draw.drawFace(face, adapter.faceData,
				adapter.skinColor, adapter.skinAlpha,
				adapter.cutFace, adapter.userFace, adapter.height);
		
		// Cached before returning, so later lookups with the same key get this bitmap.
		BitmapCache.getInstance().put(cacheKey, bitmap);
		return bitmap;
	}
}
