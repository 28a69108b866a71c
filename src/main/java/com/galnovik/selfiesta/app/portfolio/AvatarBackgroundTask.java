/*
 * Picks a blurred backdrop for the avatar pager. loadBackground reads the MetaData on the
 * activity's current page and finds the theme whose male or female variant has the same style id.
 * It then loads that theme's background file from LocalPaths.backgroundsDir as a blurred bitmap.
 * showBackground sets the bitmap on activity.view, or falls back to the bg_avatar drawable when no
 * bitmap came back. doInBackground and onPostExecute only delegate to these two methods.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

import java.util.List;

class AvatarBackgroundTask extends AppAsyncTask<Void, Void, Bitmap> {

    /**
     * Shared with the pager: its adapter, themeList, view and resources are all read through this
     * reference.
     */
    final ViewPagerActivity activity;

    AvatarBackgroundTask(ViewPagerActivity activity) {
        this.activity = activity;
    }

    protected Bitmap loadBackground(Void... voids) {
        MetaData metaData = (MetaData) activity.adapter.getCurrentItem();
        String styleId = metaData.getStyleId();
        String gender = metaData.getGender();
        for (Theme theme : (List<Theme>) activity.themeList) {
            Theme.ThemeMe themeMe = null;
            // Gender is compared case-insensitively, so "Male" and "MALE" both pick the male
            // variant.
            if (gender.toLowerCase().equals("male")) {
                themeMe = theme.getMaleMe();
            } else if (gender.toLowerCase().equals("female")) {
                themeMe = theme.getFemaleMe();
            }
            // Only the first theme with a matching style is used. The loop returns there whether
            // or not the load worked, so later themes are never tried.
            if (styleId.equals(themeMe.getStyle())) {
                String backgroundPath = LocalPaths.backgroundsDir +
                        themeMe.getBackground();
                try {
                    return ImageLoaderHelper.loadBlurredBitmap(backgroundPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
        return null;
    }

    protected void showBackground(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (null == bitmap) {
            activity.view.setBackgroundResource(R.drawable.bg_avatar);
        } else {
            // setBackground exists only from API 16. The test is strictly greater than JELLY_BEAN
            // (16), so API 16 itself takes the older setBackgroundDrawable branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                activity.view.setBackground(new BitmapDrawable(
                        activity.getResources(), bitmap));
            } else {
                activity.view.setBackgroundDrawable(new BitmapDrawable(
                        activity.getResources(), bitmap));
            }
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadBackground(voids);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBackground(bitmap);
    }
}
