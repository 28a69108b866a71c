/*
 * Checks one preview frame for a face for CameraActivity on the main thread. It wraps the NV21
 * bytes in a Mat, converts them to gray, turns the image to portrait and runs the native detector
 * with a minimum face size tied to the image. It then shows the ok or not frame with the matching
 * hint text, returns the buffer to the camera and clears isProcessing.
 */
package com.galnovik.selfiesta.app.camera;

import android.hardware.Camera;
import android.view.View;

import com.galnovik.selfiesta.R;

import org.opencv.core.Core;
import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.imgproc.Imgproc;

class FrameDetectTask implements Runnable {
    final CameraActivity activity;
    final byte[] data;
    final Camera camera;

    FrameDetectTask(CameraActivity activity, byte[] data, Camera camera) {
        this.activity = activity;
        this.data = data;
        this.camera = camera;
    }

    @Override
    public void run() {
        activity.isProcessing = true;
        try {
            // NV21 holds a full-size luminance plane followed by half as many chroma rows, so a
            // 640x480 preview needs 720 rows of 640 bytes.
            activity.mYuv = new Mat(
                    activity.previewHeight + (activity.previewHeight / 2),
                    activity.previewWidth,
                    CvType.CV_8UC1);
            activity.mGray = new Mat(
                    activity.previewHeight + (activity.previewHeight / 2),
                    activity.previewWidth,
                    CvType.CV_8UC1);

            activity.mYuv.put(0, 0, data);

            Imgproc.cvtColor(activity.mYuv, activity.mGray, Imgproc.COLOR_YUV2GRAY_NV21);

            if (activity.currentCameraId == 1){
                // The transpose swaps rows and columns, so a 480-row gray image has 640 rows
                // before the face size is taken. Camera id 1 flips both axes, and other ids flip
                // only horizontally.
                Core.flip(activity.mGray.t(), activity.mGray, -1);
            } else {
                Core.flip(activity.mGray.t(), activity.mGray, 1);
            }

            // The minimum face size is 20% of mGray.rows(), rounded. For example, 480 gives 96.
            int length = Math.round(activity.mGray.rows() * 0.2f);
            activity.nativeDetector.setFaceSize(length);

            MatOfRect faces = new MatOfRect();
            activity.nativeDetector.detect(activity.mGray, faces);

            boolean isFaceDetected  = (faces.toArray().length > 0);
            int frameDrawable = isFaceDetected ? R.drawable.img_camera_frame_ok : R.drawable.img_camera_frame_not;

            activity.setCameraFrame(frameDrawable);
            activity.tvDetectSuccess.setVisibility(isFaceDetected ? View.VISIBLE : View.GONE);
            activity.tvDetectFail.setVisibility(isFaceDetected ? View.GONE : View.VISIBLE);

            activity.mYuv.release();
            activity.mGray.release();
            activity.mYuv = null;
            activity.mGray = null;

        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (CvException e) {
            System.gc();
            e.printStackTrace();
        }
        // Runs after success and after either caught error, returning the only preview buffer so
        // that frames keep arriving.
        camera.addCallbackBuffer(data);
        activity.isProcessing = false;
    }
}
