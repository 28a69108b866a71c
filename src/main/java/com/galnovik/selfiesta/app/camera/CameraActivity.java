/*
 * Main selfie camera screen on top of CommonCameraActivity, starting on camera id 1. At creation
 * it registers itself in BaseApplication.entries and copies the face cascade from raw resources
 * into a private file to build a DetectionBasedTracker. While no frame is being checked, each
 * preview frame is posted to the main looper as a FrameDetectTask, which updates the face frame
 * and hint texts. Confirming saves the photo, adds imageType and path to a copy of the caller's
 * arguments and restarts MainActivity with them.
 */
package com.galnovik.selfiesta.app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.common.FaceDetectionActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.libnative.DetectionBasedTracker;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.opencv.core.Mat;

public class CameraActivity extends CommonCameraActivity implements View.OnClickListener {

    /**
     * Working matrices that FrameDetectTask fills and releases, set back to null between frames.
     */
    Mat mYuv;
    Mat mGray;
    /**
     * Set by FrameDetectTask while it runs, so onPreviewFrame posts no second task for a frame
     * that arrives meanwhile.
     */
    boolean isProcessing;
    DetectionBasedTracker nativeDetector;
    private File cascadeFile;
    /**
     * Bound to the main looper, so FrameDetectTask runs on the UI thread and can change views
     * directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        // The tracker library is loaded only when OpenCVLoader.initDebug() returns true. A link
        // failure is only logged.
        if (!org.opencv.android.OpenCVLoader.initDebug()) {
            AppLog.info("OpenCV not init");
        } else {
            AppLog.info("OpenCV init");
            try {
                System.loadLibrary("detection_based_tracker");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.scale_up_overshoot, R.anim.fade_out_transition);
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen(this, R.string.screen_name_main_camera);

        BaseApplication.getInstance();
        // Registered here so that onPostExecuteTask can find and finish earlier screens through
        // the same list.
        BaseApplication.entries.add(this);

        initResource();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The detector made in initResource goes with the screen.
        if (nativeDetector != null) nativeDetector.release();
    }


    public void initResource() {

        try {
            // The tracker takes a file path, so the raw cascade resource is first copied to a
            // private file in 4096-byte chunks.
            InputStream is = getResources().openRawResource(R.raw.lbpcascade_frontalface);
            File cascadeDir = getDir("cascade", Context.MODE_PRIVATE);
            cascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");
            FileOutputStream os = new FileOutputStream(cascadeFile);

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            is.close();
            os.close();

            nativeDetector = new DetectionBasedTracker(cascadeFile.getAbsolutePath(), 0);

            cascadeDir.delete();
        } catch (IOException e) {
            e.printStackTrace();
            AppLog.error("Failed to load cascade. Exception thrown: " + e);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive while a task is active are dropped, and the task gives the preview
        // buffer back to the camera when it ends.
        if (!isProcessing) {
            handler.post(new FrameDetectTask(CameraActivity.this, data, camera));
        }
    }

    @Override
    public void showTutorial() {
        boolean isDone = PreferenceStore.getInstance().getBoolean("tutorial_camera", false);
        if (!isDone) {
            // The tutorial opens 300 ms after the bottom menu appears, and only while
            // tutorial_camera is false or unset.
            new Handler().postDelayed(new TutorialLauncher(CameraActivity.this), 300L);
        }
    }

    @Override
    public int getCameraId() {
        return 1;
    }



    @Override
    public Bundle doInBackgroundTask(int rotationDegrees) {
        Bitmap resultBitmap = BitmapUtils.decodeBytesTransformed(takenData, rotationDegrees, currentCameraId == 1);
        SharedPreferences preferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
        boolean saveToGallery = preferences.getBoolean("pref_save_to_gallery", true);

        File savedFile;
        // Unlike BgCameraActivity, the gallery copy is written as PNG, while the other branch
        // still uses JPEG.
        if (saveToGallery) {
            savedFile = ImageFiles.saveBitmap(resultBitmap, getString(R.string.app_name), 1001, "selfiesta_", Bitmap.CompressFormat.PNG);
        } else {
            savedFile = ImageFiles.saveToPictures(resultBitmap, Bitmap.CompressFormat.JPEG);
        }

        // Hands on the caller's flags (is_demo, fail_to_detection) to the new main screen.
        Bundle bundle = new Bundle(getIntent().getBundleExtra("args"));
        bundle.putInt("imageType", FaceDetectionActivity.ImageType.CAPTURE.ordinal());
        bundle.putString("path", Uri.fromFile(savedFile).toString());
        resultBitmap.recycle();
        return bundle;
    }

    @Override
    public void onPostExecuteTask(Bundle result) {
        // The new MainActivity is launched with the capture first, then each MainActivity listed
        // in entries at this point is finished, and then this camera screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("args", result);
        startActivity(intent);
        BaseApplication.getInstance();
        for (Activity activity : BaseApplication.entries) {
            if (activity instanceof MainActivity) {
                activity.finish();
            }
        }
        finish();
    }

    @Override
    public void finish() {
        // The closing transition is set after super.finish, so it also covers closing with the
        // close button.
        super.finish();
        overridePendingTransition(R.anim.fade_in_transition, R.anim.scale_zero_overshoot);
    }
}
