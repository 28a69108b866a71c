/*
 * Renders one sticker from the list adapter's cutFace and userFace with DrawSticker and stores it
 * in BitmapCache under cacheKey before returning it, so a later lookup with the same key can skip
 * rendering.
 */
package com.galnovik.selfiesta.app.sticker;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovik.selfiesta.async.ContextBitmapTask;
import com.galnovik.selfiesta.data.DrawSticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.util.BitmapCache;

class StickerAdapterBitmapTask extends ContextBitmapTask {

    final StickerListView.StickerAdapter adapter;

    final StickerItem item;
    final String cacheKey;

    StickerAdapterBitmapTask(StickerListView.StickerAdapter adapter, Context context, StickerItem item, String cacheKey) {
        super(context);

        this.adapter = adapter;
        this.item = item;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap decodeBitmap(Object data) {
        // The data argument is not used here. The adapter's fields are read when the task runs,
        // not when it is created.
        Bitmap originalImage = DrawSticker.generateItem(adapter.cutFace, item, adapter.userFace, false);
        BitmapCache.getInstance().put(cacheKey, originalImage);
        return originalImage;
    }
}
