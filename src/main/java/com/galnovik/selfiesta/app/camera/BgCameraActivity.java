/*
 * Camera screen for taking a background photo on top of CommonCameraActivity, starting on camera
 * id 0 with no guide, tutorial or face detection. After confirmation it rotates the taken bytes,
 * saves them as a JPEG and stores a Camera-type ComposeData with the file URI in the caller's
 * "args" bundle. It then opens BackgroundEditActivity with that bundle.
 */
package com.galnovik.selfiesta.app.camera;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.background.BackgroundEditActivity;
import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;

public class BgCameraActivity extends CommonCameraActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.scale_up_overshoot, R.anim.fade_out_transition);
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackScreen(this, R.string.screen_name_bg_camera);
        rlGuide.setVisibility(View.GONE);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

    }

    @Override
    public void showTutorial() {

    }

    @Override
    public int getCameraId() {
         return 0;
    }

    @Override
    public Bundle doInBackgroundTask(int rotationDegrees) {
        // Runs on ConfirmTask's worker thread, and the bitmap is mirrored only when the user has
        // switched to camera id 1.
        Bitmap resultBitmap = BitmapUtils.decodeBytesTransformed(takenData, rotationDegrees, currentCameraId == 1);
        SharedPreferences preferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
        boolean saveToGallery = preferences.getBoolean("pref_save_to_gallery", true);

        File savedFile;
        // The preference defaults to true when it was never set, and it chooses between saveBitmap
        // under the app-name folder and saveToPictures.
        if (saveToGallery){
            savedFile = ImageFiles.saveBitmap(resultBitmap, getString(R.string.app_name), 1001, "selfiesta_", Bitmap.CompressFormat.JPEG);
        } else {
            savedFile = ImageFiles.saveToPictures(resultBitmap, Bitmap.CompressFormat.JPEG);
        }

        String uri = "file://" + savedFile.getAbsolutePath();
        // The caller's bundle is changed in place and returned, so any other arguments it carried
        // also reach the edit screen.
        Bundle bundle = getIntent().getBundleExtra("args");
        bundle.putSerializable("compose_data", new ComposeData(ComposeData.BgType.Camera, uri));
        // The bitmap is recycled only after it has been written to the file.
        resultBitmap.recycle();
        return bundle;
    }

    @Override
    public void onPostExecuteTask(Bundle result) {
        Intent intent = new Intent(this, BackgroundEditActivity.class);
        intent.putExtra("args", result);
        startActivity(intent);
        // Closing this screen means back from the edit screen does not return to the camera.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in_transition, R.anim.scale_zero_overshoot);
    }
}
