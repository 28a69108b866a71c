/*
 * Sticker grid cell post-processing step for the image loader: it renders the sticker from the
 * grid view's cut face and the adapter's user face, stores the result in the shared BitmapCache
 * and hands that bitmap back to the loader instead of the decoded one.
 */
package com.galnovik.selfiesta.app.sticker;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.galnovik.selfiesta.data.DrawSticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.util.BitmapCache;

class StickerGridBitmapProcessor implements BitmapProcessor {

    /**
     * Reached for both inputs: stickerGridView supplies cutFace, and userFace comes from the
     * adapter itself.
     */
    final StickerGridView.ItemGridAdapter adapter;

    StickerItem item;
    String cacheKey;

    StickerGridBitmapProcessor(StickerGridView.ItemGridAdapter adapter, StickerItem item, String cacheKey) {
        this.adapter = adapter;
        this.item = item;
        this.cacheKey = cacheKey;
    }

    /**
     * The argument is ignored in favour of the grid view's cutFace. The result is cached under
     * cacheKey for reuse.
     */
    @Override
    public Bitmap process(Bitmap bitmap) {
        Bitmap originalImage = DrawSticker.generateItem(adapter.stickerGridView.cutFace, item, adapter.userFace, false);
        BitmapCache.getInstance().put(cacheKey, originalImage);
        return originalImage;
    }

}
