/*
 * Finds the theme for the view's current style and gender, loads that theme's background on the
 * background thread, blurs it with the view's blur helper and sets the result as the view's
 * background. It also records the background path and the matched theme on the view before
 * onPostExecute runs.
 */
package com.galnovik.selfiesta.app.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class ThemeBackgroundTask extends AsyncTask {
    final FaceEditView view;

    ThemeBackgroundTask(FaceEditView view) {
        this.view = view;
    }

    // 取得 background -> blur
    protected Bitmap loadBackground(Void... params) {
        for (Object o : this.view.themeList) {
            Theme theme = (Theme) o;
            Theme.ThemeMe me = null;
            // Gender is lowercased before the comparison, so any casing of male or female selects
            // the matching ThemeMe.
            if (this.view.gender.toLowerCase().equals("male")) {
                me = theme.getMaleMe();
            } else if (this.view.gender.toLowerCase().equals("female")) {
                me = theme.getFemaleMe();
            }
            // Only the first theme whose style equals the current style id is used; with no match
            // null is returned, and onPostExecute then wraps a null bitmap.
            if (!this.view.styleData.getId().equals(me.getStyle())) continue;
            this.view.bgPath = Background.getBackgroundPath(me.getBackground());
            Bitmap background = ImageLoaderHelper.loadBitmap(this.view.bgPath);
            Bitmap blur = this.view.blur.blurBitmap(background, true);

            this.view.avatarTheme = theme;
            return blur;
        }
        return null;
    }

    protected void applyBackground(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        this.view.setBackground(new BitmapDrawable(this.view.getResources(), bitmap));
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadBackground();
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        applyBackground((Bitmap) bitmap);
    }
}
