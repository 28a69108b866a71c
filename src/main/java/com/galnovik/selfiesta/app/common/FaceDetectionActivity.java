package com.galnovik.selfiesta.app.common;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * Base activity that detects a face in an image with stasm
 *
 */
public abstract class FaceDetectionActivity extends BaseActivity {

    /**
     * The ordinal travels in the "imageType" extra, so reordering these constants changes how
     * existing callers' values are read.
     */
    public static enum ImageType {
        CAPTURE, GALLERY, MANUAL, ASSET;
    }

    static final int REQ_MANUAL = 100;
    ImageType type;

    private Bundle args;
    public String path;

    public FragmentActivity activity;
    Bitmap src = null;
    private FaceDetectionTask task;
    String fileName;

    /* Message for select photo */
    private boolean isShownMessage;

    /* Demo mode flag */
    public boolean isDemo;

    /* Check for face detection is failed or not */
    public boolean isFailToDetection;
    /**
     * Copies in 1024-byte chunks until read returns -1. Errors are only printed, and neither
     * stream is closed here; the caller owns both.
     */
    private void copyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {  // Read bytes to the Buffer until there is nothing more to read(-1).
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1){
                    break;
                }

                os.write(bytes, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Copy gallery image to cache */
    private String initGalleryImage(Uri native_uri) {
        Uri uri = native_uri;
        InputStream input = null;
        FileOutputStream fileOutStream = null;
        Cursor cursor = null;

        try {
            ContentResolver cR = getContentResolver();
            // The DATA column gives a filesystem path only when the provider exposes one.
            // Otherwise the else branch copies the raw stream into the cache.
            cR.notifyChange(native_uri, null);

            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            CursorLoader cursorLoader = new CursorLoader(
                    this,
                    native_uri, filePathColumn, null, null, null);
            cursor = cursorLoader.loadInBackground();
            String filePath = null;

            if (cursor != null) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                filePath = cursor.getString(columnIndex);
            }

            if (cursor != null && filePath != null) {
                // The millisecond timestamp keeps each cached copy under a separate name.
                String temp_name = "temp_" + System.currentTimeMillis() + ".jpg";
                File temp_file = new File(getCacheDir(), temp_name);
                input = cR.openInputStream(native_uri);
                fileOutStream = new FileOutputStream(temp_file);
                Bitmap bmp = BitmapUtils.decodeFile(filePath);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStream);
                copyStream(input, fileOutStream);
                uri = Uri.fromFile(temp_file);
            }
            else {
                try {
                    String temp_name = "temp_" + System.currentTimeMillis() + ".jpg";
                    File temp_file = new File(getCacheDir(), temp_name);
                    input = cR.openInputStream(native_uri);
                    fileOutStream = new FileOutputStream(temp_file);
                    BitmapFactory.decodeStream(new FileInputStream(temp_file));
                    copyStream(input, fileOutStream);
                    uri = Uri.fromFile(temp_file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The streams and the cursor are closed here, on the success path only; an exception
            // skips straight to the catch.
            if(input != null)
            input.close();
            if(fileOutStream != null)
            fileOutStream.close();
            if(cursor != null)
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // uri starts as the given URI, so any failure above returns the original URI unchanged
        // rather than a cached copy.
        return uri.toString();

    }

    final void restorePhoto() {
        // The recent photo is handed to MainActivity as a GALLERY image, then this activity
        // finishes.
        String uri = "file://" + ImageFiles.recentPhotoPath();
        Bundle args = new Bundle();
        args.putInt("imageType", ImageType.GALLERY.ordinal());
        args.putString("path", uri);

        Intent restoreIntent = new Intent(this, MainActivity.class);
        if (uri != null) {
            restoreIntent.putExtra("args", args);
        }
        startActivity(restoreIntent);
        finish();
    }

    final void saveRecentPhoto() {
        // A photo given under a path containing "model" (the demo's) is never saved as the recent
        // photo; saving runs on its own thread.
        if (!TextUtils.isEmpty(path) && !args.getString("path").contains("model")) {
            new Thread(new SaveRecentPhotoRunnable(this)).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A face placed by hand opens a new main screen in place of this one; else the photo is restored.
        if(requestCode == REQ_MANUAL) {
            if (resultCode == RESULT_OK) finish(); else restorePhoto();
        }
    }

    @Override
    public void onBackPressed() {
        // task is created at the end of onCreate, so it exists by the time back is pressed.
        if(!task.isCancelled()) {
            task.cancel(true);
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        args = getIntent().getBundleExtra("args");
        if (args != null) {
            if(args.containsKey("is_demo")) isDemo = args.getBoolean("is_demo");
            if(args.containsKey("fail_to_detection")) isFailToDetection = args.getBoolean("fail_to_detection");
            // A missing "imageType" reads as 0, which is CAPTURE.
            type = ImageType.values()[args.getInt("imageType")];
            String assetPath = args.getString("path");
            if(type == ImageType.GALLERY) {
                assetPath = initGalleryImage(Uri.parse(assetPath));
                path = assetPath;
                // Load bitmap
                src = ImageLoaderHelper.loadBitmapMemoryOnly(assetPath);
                // Strip the scheme so path is a plain filesystem path for the detector.
                path = path.replace("file://", "");
            } else if(type == ImageType.CAPTURE){
                src = ImageFiles.decodeUri(assetPath);
                path = assetPath.replace("file://", "");
            } else if(type == ImageType.MANUAL) {
                fileName = assetPath;
                // Manual images live under <filesDir>/userFace/<fileName>.
                assetPath = getFilesDir() + File.separator + "userFace" + File.separator + assetPath;
                path = assetPath;
                src = ImageFiles.decodeFromInternal("userFace", fileName, 1);
            }
        }

        // ASSET, or a missing args bundle, reaches this point with src and path left unset.
        task = new FaceDetectionTask(this);
        task.execute();
    }

    public abstract void preExecute();
    public abstract void postExecute(UserFace face);

    /** Detection of face is fail then set mode for manual select */
    protected void setSelectMode() {
        int result = R.string.label_select_photo;
        // The hint toast appears at most once per activity instance, and only after a failed
        // detection.
        if(isFailToDetection && !isShownMessage) {
            Toast.makeText(FaceDetectionActivity.this, getString(result), Toast.LENGTH_SHORT).show();
            isShownMessage = true;
        }
    }

    public void showDialog() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_msg_detection)
                .setNegativeButton(android.R.string.cancel, new RetryClickListener(this))
                .setPositiveButton(android.R.string.ok, new ManualControlClickListener(this))
                .show();
    }

    static {
        // stasm is loaded only once OpenCV has initialised. A link failure is printed rather than
        // thrown, so the class still loads.
        if (!org.opencv.android.OpenCVLoader.initDebug()) {
            AppLog.info("OpenCV not init");
        } else {
            AppLog.info("OpenCV init");
            try {
                System.loadLibrary("stasm");
            } catch (UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
    }

}
