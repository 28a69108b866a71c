/*
 * Tracks the device orientation for CommonCameraActivity while isOrientation is true. It writes
 * the rounded angle to mOrientation and the image rotation for the current camera to rotation,
 * which ConfirmTask rounds later.
 */
package com.galnovik.selfiesta.app.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import com.galnovik.selfiesta.util.AppLog;

class CameraOrientationListener extends OrientationEventListener {
    final CommonCameraActivity activity;

    CameraOrientationListener(CommonCameraActivity activity, Context context, int rate) {
        super(context, rate);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) return;
        if (!activity.isOrientation) return;

        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(activity.currentCameraId, camInfo);

        // Rounds to the nearest multiple of 90; for example, 100 gives 90 and 350 gives 360.
        activity.mOrientation = (orientation + 45) / 90 * 90;

        AppLog.info("Orientation : " + orientation);

        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras subtract the device angle and back cameras add it. For a sensor at 270
            // and a device at 90, the front case gives (270 - 90 + 360) % 360 = 180.
            activity.rotation = (camInfo.orientation - orientation + 360) % 360;
        } else {  // back-facing
            activity.rotation = (camInfo.orientation + orientation) % 360;
        }

        AppLog.info("Rotation : " + activity.rotation);
    }
}
