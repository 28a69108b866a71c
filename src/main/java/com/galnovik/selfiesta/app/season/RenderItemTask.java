/*
 * Renders one seasonal card for the list. decodeBitmap ignores the media argument and draws the
 * item with the adapter's face bitmap and UserFace through DrawSticker. It caches the drawing
 * under the adapter's temp key before returning it, so getView finds it on later calls.
 */
package com.galnovik.selfiesta.app.season;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovik.selfiesta.data.DrawSticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.async.ContextBitmapTask;
import com.galnovik.selfiesta.util.BitmapCache;

class RenderItemTask extends ContextBitmapTask {

    final StickerItem item;
    final String cacheKey;
    final CardListAdapter adapter;

    RenderItemTask(CardListAdapter adapter, Context context,
                   StickerItem item, String cacheKey) {
        super(context);
        this.adapter = adapter;
        this.item = item;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap decodeBitmap(Object media) {
        Bitmap drawBitmap = DrawSticker.generateItem(adapter.faceBitmap, item, adapter.userFace, true);
        BitmapCache.getInstance().put(cacheKey, drawBitmap);
        return drawBitmap;
    }
}
