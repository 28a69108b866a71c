/*
 * Builds one bitmap for each checked sticker of the grid view off the main thread, then hands the
 * bitmaps and the adapter's selected sticker ids to the view's listener. onPreExecute shows the
 * view's progress bar. doInBackground walks checkArray and takes a bitmap from BitmapCache under
 * the temp-prefixed remote URL when one is there, or renders it with DrawSticker. onPostExecute
 * hides the progress bar and calls onClickSave. The task reads the view's checkArray, sticker,
 * cutFace and userFace fields directly, so they must be set before it runs.
 */
package com.galnovik.selfiesta.app.sticker;

import android.graphics.Bitmap;
import android.view.View;

import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.DrawSticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.ImageUrls;

import java.util.ArrayList;
import java.util.List;

class LoadSelectedStickersTask extends AppAsyncTask<Void, Void, List> {

    final StickerGridView view;

    LoadSelectedStickersTask(StickerGridView stickerView) {
        this.view = stickerView;
    }

    @Override
    protected List doInBackground(Void... v) {
        return loadSelectedBitmaps();
    }

    protected List loadSelectedBitmaps() {
        List result = new ArrayList();

        int len = view.checkArray.size();

        // Index i of checkArray selects item i of sticker.getItems(), and unchecked indexes add
        // nothing. The result therefore holds only checked items, in index order; for example,
        // checks at 0 and 2 give two bitmaps.
        for (int i = 0; i < len; i++) {
            if (view.checkArray.get(i)) {
                StickerItem item = (StickerItem) view.sticker.getItems().get(i);

                String imgPath = item.getBodyPath();
                String stickerUrl = RemoteUrls.getStickerUrl(item.getParentId(), imgPath);

                String cacheKey = ImageUrls.addTempPrefix(stickerUrl);

                Bitmap cachedBitmap = BitmapCache.getInstance().get(cacheKey);

                if (cachedBitmap != null) {
                    result.add(cachedBitmap);
                } else {
                    // A cache miss renders the sticker here but does not store it in the cache.
                    result.add(DrawSticker.generateItem(view.cutFace, item, view.userFace, false));
                }
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(List result) {
        deliverResult(result);
    }

    protected void deliverResult(List result) {
        super.onPostExecute(result);

        List stickerIds = view.adapter.getSelectedStickerId();
        view.progress.setVisibility(View.GONE);
        view.listener.onClickSave(result, stickerIds);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        view.progress.setVisibility(View.VISIBLE);
    }
}
