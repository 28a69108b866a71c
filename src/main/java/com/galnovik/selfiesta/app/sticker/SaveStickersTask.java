/*
 * Writes each bitmap in the list as a PNG file under a folder named after the app. Each file gets
 * gallery metadata with the sticker flag, the background path and the sticker's gender. The task
 * counts the files that exist afterwards. onPreExecute shows the view's progress bar and calls the
 * activity's onClickActionItem before any saving. onPostExecute shows a success toast only when
 * every bitmap was saved, then hides the progress bar. stickerIds is matched to bitmaps by
 * position and may be shorter than the bitmap list.
 */
package com.galnovik.selfiesta.app.sticker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.data.MetaGallery;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;
import java.util.List;

class SaveStickersTask extends AsyncTask<Void, Void, Integer> {

    final StickerGridActivity activity;

    private List bitmaps;
    private List stickerIds;

    SaveStickersTask(StickerGridActivity activity, List bitmaps, List stickerIds) {
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.stickerIds = stickerIds;
    }

    @Override
    protected Integer doInBackground(Void... v) {
        return saveStickers();
    }

    protected Integer saveStickers() {
        int savedCount = 0;

        for (Object b : bitmaps) {

            Bitmap bitmap = (Bitmap) b;

            MetaGallery metaGallery = new MetaGallery();
            metaGallery.setSticker(true);
            metaGallery.setBackground(activity.bgPath);
            metaGallery.setGender(activity.sticker.getGender());

            File file = ImageFiles.saveBitmap(
                    bitmap,
                    activity.getString(R.string.app_name),
                    1002,
                    "sticker_",
                    Bitmap.CompressFormat.PNG);

            ImageFiles.writeGalleryMeta(file, metaGallery);

            if (file.exists()) {
                // indexOf returns the first equal element, so a bitmap object that appears twice
                // is tracked under the first position's id both times. An id is tracked only when
                // stickerIds has an entry at that position.
                if (stickerIds.size() > bitmaps.indexOf(b)) {
                    AnalyticsTracker.trackEventWithLabel(
                            activity
                            , R.string.category_sticker
                            , R.string.event_save_sticker_id
                            , (String) stickerIds.get(bitmaps.indexOf(b)));
                }

                savedCount++;
            }
        }

        return savedCount;
    }

    @Override
    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    protected void showResult(Integer result) {
        super.onPostExecute(result);

        // The Integer result is unboxed for the comparison. A partial save, such as 2 of 3, shows
        // no toast but still hides the progress bar.
        if (result == bitmaps.size()) {
            Toast.makeText(activity.getApplicationContext(),
                    R.string.toast_save_succeed,
                    Toast.LENGTH_SHORT)
                    .show();
        }

        activity.view.setProgressBar(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.view.setProgressBar(true);

        activity.onClickActionItem();
    }
}
