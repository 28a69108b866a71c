/*
 * Builds the seasonal card screen's backdrop. loadBlurredBackground turns the first parameter into
 * a remote background URL, stores it in layout.bgUrl, downloads it and blurs it through
 * BitmapBlur. showBackground applies the result to the layout, or falls back to the bg_splash
 * drawable when there is none.
 */
package com.galnovik.selfiesta.app.season;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class BlurBackgroundTask extends AppAsyncTask<String, Void, Bitmap> {

    final SeasonalCardLayout layout;

    BlurBackgroundTask(SeasonalCardLayout layout) {
        this.layout = layout;
    }

    protected Bitmap loadBlurredBackground(String... params) {
        Bitmap blurBitmap = null;
        if (null == params || params.length == 0) {
            return blurBitmap;
        }
        // bgUrl is set before the download, so getBgUrl returns the URL even when loading fails. A
        // null or empty parameter array leaves it unset and ends in the splash fallback.
        layout.bgUrl = RemoteUrls.getBackgroundUrl(params[0]);
        Bitmap bgBitmap = ImageLoaderHelper.loadBitmap(layout.bgUrl);
        if (null != bgBitmap) {
            blurBitmap = BitmapBlur.blurBitmap(bgBitmap, 10);
        }
        return blurBitmap;
    }

    protected void showBackground(Bitmap blurBitmap) {
        super.onPostExecute(blurBitmap);
        if (null != blurBitmap) {
            layout.setBackground(new BitmapDrawable(layout.getResources(), blurBitmap));
        } else {
            layout.setBackgroundResource(R.drawable.bg_splash);
        }
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBlurredBackground(params);
    }

    @Override
    protected void onPostExecute(Bitmap blurBitmap) {
        showBackground(blurBitmap);
    }
}
