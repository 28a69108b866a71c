/*
 * Loads a bitmap from the first string argument during the background step, then, once the result
 * arrives, sets a blurred copy of it as the StickerView's background, or a fixed drawable if
 * nothing loaded.
 */
package com.galnovik.selfiesta.app.sticker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class BackgroundLoadTask extends AppAsyncTask<String, Void, Bitmap> {
    
    final StickerView view;
    
    BackgroundLoadTask(StickerView view) {
        this.view = view;
    }

    /**
     * Only params[0] is read; starting the task with no arguments fails with an index error.
     */
    protected Bitmap loadBitmap(String... params) {
        return ImageLoaderHelper.loadBitmap(params[0]);
    }

    protected void applyBlurBackground(Bitmap background) {
        super.onPostExecute(background);
        // A null bitmap gets bg_editbg instead of a blur.
        if (null == background) {
            view.setBackgroundResource(R.drawable.bg_editbg);
            return;
        }
        view.setBackground(new BitmapDrawable(view.getResources(), BitmapBlur.blurBitmap(background, 10)));
    }

    @Override
    protected Bitmap doInBackground(String[] params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        applyBlurBackground(bitmap);
    }
}
