/*
 * Shared camera screen for the main and background cameras, leaving the camera id, tutorial,
 * background work and follow-up to subclasses. The camera opens once the TextureView surface is
 * available, with one preview buffer and a fixed 90 degree display orientation, and the bottom
 * menu slides in 500 ms later. The take button runs TakePictureTask, and onPictureTaken keeps the
 * bytes in takenData and stops rotation tracking. The confirm button runs ConfirmTask, which calls
 * doInBackgroundTask off the UI thread and onPostExecuteTask afterwards. Back after a capture
 * slides the confirm button out and calls retake.
 */
package com.galnovik.selfiesta.app.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.OrientationEventListener;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.ViewAnimations;

import java.io.IOException;

public abstract class CommonCameraActivity extends Activity implements Camera.PictureCallback, Camera.PreviewCallback, Camera.ShutterCallback, TextureView.SurfaceTextureListener, View.OnClickListener {

    public TextureView textureView;
    public RelativeLayout rlGuide;
    public TextView tvDetectSuccess;
    public TextView tvDetectFail;
    /**
     * Camera id passed to Camera.open; it is set from getCameraId and toggled by switchCamera.
     */
    public int currentCameraId;
    public byte[] takenData;
    /**
     * While true, CameraOrientationListener keeps updating rotation; it is false from a capture
     * until retake.
     */
    public boolean isOrientation = true;
    public int mOrientation;
    /**
     * Image rotation in degrees, from 0 to 359, for the current camera and device angle.
     */
    public int rotation;
    public int previewWidth;
    public int previewHeight;
    FrameLayout flBottom;
    ImageButton ibTake;
    Button btConfirm;
    ProgressBar progressBar;
    /**
     * When true, back undoes the capture instead of leaving the screen.
     */
    boolean isCheckBackButton;
    Camera camera;
    Animation.AnimationListener slideTakeListener = new SlideTakeAnimationListener(this);
    Animation.AnimationListener slideBackListener = new SlideBackAnimationListener(this);
    private ImageView ivFrame;
    private Camera.Parameters parameters;
    private OrientationEventListener orientationEventListener;
    private int width;
    private int height;

    /**
     * Camera id to open first, read once in onCreate.
     */
    public abstract int getCameraId();

    /**
     * Runs on ConfirmTask's worker thread with the rotation rounded to 0, 90, 180 or 270, and its
     * Bundle goes to onPostExecuteTask on the UI thread.
     */
    public abstract Bundle doInBackgroundTask(int rotationDegrees);

    public abstract void onPostExecuteTask(Bundle result);

    public abstract void showTutorial();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_camera);
        init();

        // The orientation listener is built here, but it is only enabled in onResume.
        currentCameraId = getCameraId();
        orientationEventListener = new CameraOrientationListener(this, this, SensorManager.SENSOR_DELAY_UI);
    }

    private void init() {
        rlGuide = (RelativeLayout) findViewById(R.id.activity_camera_rl_guide);
        flBottom = (FrameLayout) findViewById(R.id.activity_camera_fl_bottom_menu);
        ivFrame = (ImageView) findViewById(R.id.camera_frame);

        tvDetectSuccess = (TextView) findViewById(R.id.activity_camera_tv_detect_success);
        tvDetectFail = (TextView) findViewById(R.id.activity_camera_tv_detect_fail);

        progressBar = (ProgressBar) findViewById(R.id.activity_camera_progress);
        textureView = (TextureView) findViewById(R.id.activity_camera_textureview);
        textureView.setSurfaceTextureListener(this);
        textureView.setOpaque(false);

        findViewById(R.id.activity_camera_ib_rotate).setOnClickListener(this);
        findViewById(R.id.activity_camera_ib_close).setOnClickListener(this);

        btConfirm = (Button) findViewById(R.id.activity_camera_bt_done);
        btConfirm.setOnClickListener(this);

        ibTake = (ImageButton) findViewById(R.id.activity_camera_ib_take);
        ibTake.setOnClickListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        this.width = width;
        this.height = height;

        textureView.setLayoutParams(new FrameLayout.LayoutParams(width, height));

        // Any failure to open the camera or start its preview closes the screen.
        try {
            openCamera();
            camera.setPreviewTexture(surface);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        animateView();
    }

    private void openCamera() {
        camera = Camera.open(currentCameraId);
        parameters = camera.getParameters();

        Camera.Size previewSize = parameters.getPreviewSize();
        int previewFormat = parameters.getPreviewFormat();

        // The single callback buffer is sized for one frame; a 640x480 NV21 preview gives 640 *
        // 480 * 12 / 8 = 460800 bytes. With only this buffer, no further frame is delivered until
        // a handler returns it with addCallbackBuffer.
        int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(previewFormat) / 8;
        byte[] buffer = new byte[bufferSize];
        camera.addCallbackBuffer(buffer);

        // The preview is always shown turned for portrait, whatever the camera id.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallbackWithBuffer(this);

        fitTextureViewToDisplay(previewSize);

        // setParameters runs after fitTextureViewToDisplay, so the picture size chosen there is
        // applied together with the focus mode.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
    }

    /**
     * Scales the TextureView so the quarter-turned preview keeps its aspect ratio, and sets the
     * picture size to the preview size. A 1080x1920 view with a 640x480 preview gives xFit = 1080
     * / 480 * 640 / 1920 = 0.75, so the view is stretched across by 1 / 0.75. A ratio of 1 or more
     * stretches it vertically instead.
     */
    private void fitTextureViewToDisplay(Camera.Size previewSize) {
        int height = parameters.getPreviewSize().height;
        int width = parameters.getPreviewSize().width;

        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        float xFit = (float) this.width / previewSize.height * previewSize.width / this.height;

        if (xFit >= 1) {
            textureView.setScaleX(1);
            textureView.setScaleY(xFit);
            parameters.setPictureSize(width, height);
        } else {
            textureView.setScaleX(1 / xFit);
            textureView.setScaleY(1);
            parameters.setPictureSize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        // Returning true lets the TextureView release the surface once the camera has been let go.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void animateView() {
        new Handler().postDelayed(new ShowBottomMenuRunnable(CommonCameraActivity.this), 500L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_camera_ib_rotate:
                switchCamera();
                break;
            case R.id.activity_camera_ib_close:
                finish();
                break;
            case R.id.activity_camera_bt_done:
                new ConfirmTask(this).execute();
                break;
            case R.id.activity_camera_ib_take:
                new TakePictureTask(CommonCameraActivity.this).execute();
                break;
        }
    }

    public void switchCamera() {
        // The view is hidden during the swap and shown again 500 ms later by ShowTextureRunnable.
        textureView.setVisibility(View.GONE);
        releaseCamera();
        // Toggles between ids 0 and 1 only, and stays on 0 when there is one camera.
        currentCameraId = (currentCameraId == 0 && Camera.getNumberOfCameras() > 1) ? 1 : 0;
        try {
            openCamera();
            camera.setPreviewTexture(textureView.getSurfaceTexture());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        }
        new Handler().postDelayed(new ShowTextureRunnable(CommonCameraActivity.this), 500L);
    }

    /**
     * Does nothing when no camera is open, and the field is nulled so later calls also do nothing.
     */
    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Null or empty data is only logged, and takenData still takes the value.
        if (data == null || data.length == 0) {
            AppLog.error("Camera Taken Data is Null");
        }
        takenData = data;
        // Freezes rotation at the moment of capture for ConfirmTask.
        isOrientation = false;
    }

    @Override
    public void onShutter() {

    }

    public void setCameraFrame(int frameId) {
        ivFrame.setBackgroundResource(frameId);
    }

    @Override
    public void onBackPressed() {
        if (isCheckBackButton) {
            ViewAnimations.animateView(btConfirm, R.anim.slide_out_to_right, slideBackListener);
            isCheckBackButton = false;
            retake();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * takePicture stops the preview, so it is restarted here, and the rotation follows the device
     * again.
     */
    public void retake() {
        if (camera != null) {
            camera.startPreview();
        }

        takenData = null;
        isOrientation = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation events run only while the screen is in the foreground, and onPause and
        // onStop both turn them off.
        orientationEventListener.enable();
    }

    @Override
    protected void onStop() {
        super.onStop();
        orientationEventListener.disable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        orientationEventListener.disable();
    }
}
