package com.galnovik.selfiesta.app.sticker;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnovik.selfiesta.async.ContextBitmapTask;
import com.galnovik.selfiesta.data.DrawSticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapCache;

/**
 * Renders one sticker from the given face bitmap and caches it under cacheKey. The decodeBitmap
 * argument is ignored, and view is stored but not read here.
 */
class StickerListBitmapTask extends ContextBitmapTask {

    final StickerListView view;

    final Bitmap bitmap;
    final StickerItem item;
    final UserFace face;
    final String cacheKey;

    StickerListBitmapTask(StickerListView view, Context context, Bitmap bitmap, StickerItem item, UserFace face, String cacheKey) {
        super(context);

        this.view = view;
        this.bitmap = bitmap;
        this.item = item;
        this.face = face;
        this.cacheKey = cacheKey;
    }

    @Override
    protected Bitmap decodeBitmap(Object object) {
        Bitmap originalImage = DrawSticker.generateItem(bitmap, item, face, false);
        BitmapCache.getInstance().put(cacheKey, originalImage);
        return originalImage;
    }
}
