package com.galnovik.selfiesta.app.sticker;

import android.graphics.Bitmap;

import com.e.a.b.g.a_2;
import com.galnovik.selfiesta.data.DrawSticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.util.BitmapCache;

class StickerGridBitmapTask implements a_2 {

    final StickerGridView.ItemGridAdapter adapter;

    StickerItem item;
    String cacheKey;

    StickerGridBitmapTask(StickerGridView.ItemGridAdapter adapter, StickerItem item, String cacheKey) {
        this.adapter = adapter;
        this.item = item;
        this.cacheKey = cacheKey;
    }

    /**
     * The argument is ignored in favour of the grid view's cutFace. The result is cached under
     * cacheKey for reuse.
     */
    @Override
    public Bitmap a(Bitmap cutFace) {
        Bitmap originalImage = DrawSticker.generateItem(adapter.gridView.cutFace, item, adapter.userFace, false);
        BitmapCache.getInstance().put(cacheKey, originalImage);
        return originalImage;
    }

}
