/*
 * Snapshots the avatar layout, cuts two full-width strips from its bottom edge, blurs them and
 * puts each into its own image view. onPreExecute copies the layout's drawing cache on the UI
 * thread. doInBackground crops and blurs that copy. onPostExecute saves both blurred strips to
 * files named after the current style and sets them on the views. The two constructor flags only
 * decide which of the two views is made visible at the end.
 */
package com.galnovik.selfiesta.app.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class BlurBackgroundTask extends AsyncTask {
    final FaceEditView view;
    /**
     * When false, onPostExecute still sets the new images but leaves both blur views hidden, as
     * onPreExecute left them.
     */
    private boolean shouldShow;
    private boolean useStyleBlur;
    /**
     * Immutable ARGB_8888 copy of the avatar layout's drawing cache, taken in onPreExecute; it
     * stays null if taking that copy threw.
     */
    private Bitmap sourceBitmap;

    public BlurBackgroundTask(FaceEditView view, boolean shouldShow, boolean useStyleBlur) {
        this.view = view;
        this.shouldShow = shouldShow;
        this.useStyleBlur = useStyleBlur;
    }

    protected Bitmap[] blurBitmaps(Void... params) {
        Bitmap[] bitmaps = null;

        // Null when the snapshot in onPreExecute failed; onPostExecute then saves and sets no
        // images.
        if (sourceBitmap == null) {
            return null;
        }

        try {
            // Each strip spans the full width and ends at the bottom edge: with height 1920 and
            // menuHeight 300 the crop starts at row 1620 and is 300 rows tall. The style strip
            // uses styleMenuHeight the same way.
            Bitmap menu = Bitmap.createBitmap(sourceBitmap, 0, this.view.height - this.view.menuHeight, this.view.width, this.view.menuHeight);
            Bitmap menuStyle = Bitmap.createBitmap(sourceBitmap, 0, this.view.height - this.view.styleMenuHeight, this.view.width, this.view.styleMenuHeight);

            this.view.zoomInBlur(sourceBitmap);
            bitmaps = new Bitmap[] {
                this.view.blur.blurBitmap(menu, true),
                this.view.blur.blurBitmap(menuStyle, true)
            };
            // The drawing cache was enabled in onPreExecute only to take the snapshot, so it is
            // turned off once the blurred strips exist.
            this.view.rlAvatar.setDrawingCacheEnabled(false);

        } catch (Exception ex) {
            // Any exception leaves bitmaps null, so onPostExecute saves and sets nothing.
            System.gc();
            ex.printStackTrace();
        }

        return bitmaps;
    }

    protected void showBlurred(Bitmap[] bitmaps) {
        super.onPostExecute(bitmaps);

        if (bitmaps != null) {
            // save to file
            ImageLoaderHelper.saveBitmapAsync(LocalPaths.root + "blur_" + view.styleData.getId() + "_123_zoomOut.jpg", bitmaps[0]);
            ImageLoaderHelper.saveBitmapAsync(LocalPaths.root + "blur_" + view.styleData.getId() + "_197_zoomOut.jpg", bitmaps[1]); // style blur
            this.view.ivBlurStyle.setImageDrawable(new BitmapDrawable(view.getResources(), bitmaps[1]));
            this.view.ivBlur.setImageDrawable(new BitmapDrawable(view.getResources(), bitmaps[0]));
        }
        // This runs even when bitmaps is null, so the chosen view is then shown with whatever
        // image it already held.
        if (shouldShow) {
            if (useStyleBlur) {
                this.view.ivBlur.setVisibility(View.GONE);
                this.view.ivBlurStyle.setVisibility(View.VISIBLE);
            } else {
                this.view.ivBlurStyle.setVisibility(View.GONE);
                this.view.ivBlur.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return blurBitmaps();
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showBlurred((Bitmap[]) bitmap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        try {
            this.view.ivBlur.setVisibility(View.GONE);
            this.view.ivBlurStyle.setVisibility(View.GONE);
            this.view.rlAvatar.setDrawingCacheEnabled(true);
            // The blur works on this copy rather than on the live drawing cache.
            sourceBitmap = this.view.rlAvatar.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
