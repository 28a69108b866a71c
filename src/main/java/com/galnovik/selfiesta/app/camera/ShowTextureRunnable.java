/*
 * Shows the camera TextureView again, posted 500 ms after switchCamera hid it for the swap.
 */
package com.galnovik.selfiesta.app.camera;

import android.view.View;

class ShowTextureRunnable implements Runnable {
    final CommonCameraActivity activity;

    ShowTextureRunnable(CommonCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.textureView.setVisibility(View.VISIBLE);
    }
}
