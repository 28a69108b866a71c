/*
 * Builds one sticker bitmap from the adapter's cutFace and userFace and the given item, and stores
 * it in the shared BitmapCache under the caller's key before handing it back.
 */
package com.galnovik.selfiesta.app.sticker;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovik.selfiesta.data.DrawSticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.async.ContextBitmapTask;
import com.galnovik.selfiesta.util.BitmapCache;

class StickerRenderTask extends ContextBitmapTask {

    final StickerListView.StickerAdapter adapter;

    final StickerItem item;

    final String cacheKey;

    StickerRenderTask(StickerListView.StickerAdapter adapter, Context context, StickerItem item, String cacheKey) {
        super(context);
        this.adapter = adapter;
        this.item = item;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap decodeBitmap(Object param) {
        Bitmap stickerBitmap = DrawSticker.generateItem(
                adapter.cutFace,
                item,
                adapter.userFace,
                false
        );
        // The cache is written inside the decode step, so the entry exists even if the returned
        // bitmap is never shown.
        BitmapCache.getInstance().put(cacheKey, stickerBitmap);
        return stickerBitmap;
    }
}
