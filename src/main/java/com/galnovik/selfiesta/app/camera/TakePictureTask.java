package com.galnovik.selfiesta.app.camera;

import android.os.AsyncTask;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.ViewAnimations;

/**
 * Runs the capture call off the UI thread; the take button slides out only after that call
 * returns.
 */
class TakePictureTask extends AsyncTask<Void, Void, Void> {

    final CommonCameraActivity activity;

    TakePictureTask(CommonCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... command) {
        try {
            activity.camera.takePicture(activity, null, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void command) {
        // Back-button checking is switched back on before the take button starts sliding out.
        activity.isCheckBackButton = true;
        ViewAnimations.animateView(activity.ibTake, R.anim.slide_out_to_left, activity.slideTakeListener);
    }
}
