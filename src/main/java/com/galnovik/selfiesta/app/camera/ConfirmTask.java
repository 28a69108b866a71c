/*
 * Runs the capture follow-up of a CommonCameraActivity. On the UI thread it shows the progress bar
 * and rounds the frozen rotation, then it calls doInBackgroundTask on a worker thread, and finally
 * it hides the bar and passes the Bundle to onPostExecuteTask.
 */
package com.galnovik.selfiesta.app.camera;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

class ConfirmTask extends AsyncTask<Void, Void, Bundle> {

    final CommonCameraActivity activity;
    /**
     * Stays 0 when rotation is exactly 45, which no branch matches, while 135, 225 and 315 become
     * 180, 270 and 270.
     */
    private int rotationDegrees = 0;

    ConfirmTask(CommonCameraActivity activity){
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressBar.setVisibility(View.VISIBLE);

        // Rounds the rotation frozen at capture to the nearest quarter turn.
        if (activity.rotation > 45 && activity.rotation < 135){
            rotationDegrees = 90;
        } else if (activity.rotation > 315 || activity.rotation < 45){
            rotationDegrees = 0;
        } else if (activity.rotation >= 135 && activity.rotation < 225) {
            rotationDegrees = 180;
        } else if (activity.rotation >= 225 && activity.rotation <= 315) {
            rotationDegrees = 270;
        }
    }

    @Override
    protected Bundle doInBackground(Void... params) {
        return activity.doInBackgroundTask(rotationDegrees);
    }

    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);
        activity.progressBar.setVisibility(View.GONE);
        activity.onPostExecuteTask(result);
    }
}
