/*
 * Calls the activity's getImageData off the UI thread and passes the resulting list to the
 * activity's view.
 */
package com.galnovik.selfiesta.app.setting;

import android.os.AsyncTask;

import java.util.List;

class ImageListLoadTask extends AsyncTask<Void, Void, List> {
    final ExploreActivity activity;

    ImageListLoadTask(ExploreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List doInBackground(Void... params) {
        List images = null;
        try {
            images = activity.getImageData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    @Override
    protected void onPostExecute(List images) {
        super.onPostExecute(images);
        // A failed or null load leaves the view's current images unchanged.
        if (images != null) {
            activity.view.setImages(images);
        }
    }
}
