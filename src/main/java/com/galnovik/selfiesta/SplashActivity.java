/*
 * Splash screen that prepares the app before showing the first real screen. onCreate switches the
 * window to fullscreen before setting the layout, stores show_banner as false and requests the
 * banner, starts EventFetchTask, and posts StartupRunnable one second later. The other
 * package-private methods are steps that helper objects built with this activity can call. They
 * check the face-detection cascade files and copy raw resources, download or update the resource
 * zip, and clear the old cache once. They also move the internal gallery to external storage,
 * unpack fonts once, and finally open the next screen.
 */
package com.galnovik.selfiesta;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnovik.selfiesta.api.ApiClient;
import com.galnovik.selfiesta.app.common.FaceDetectionActivity;
import com.galnovik.selfiesta.app.demo.DemoActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.AppConfig;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.AppUtils;
import com.galnovik.selfiesta.util.AssetCopier;
import com.galnovik.selfiesta.util.CacheDirectories;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.PreferenceStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {

    private File dataDir = null;
    File faceAlt2File = null;
    File leftEyeFile = null;
    File rightEyeFile = null;
    int pendingIndex = -1;

    ImageView logoView;
    ProgressBar progressBar;
    TextView sizeText;
    TextView statusText;

    int progressIndex = 0;

    int finishedDownloads = 0;

    Handler handler = new SplashHandler(this);

    /**
     * Set true only by checkResourcesZip, when the resource zip is already recorded and
     * UpdateListTask starts.
     */
    boolean resourcesDownloading;

    void startBackgroundCopy() {
        // Runs CascadeCopier on a new plain thread, off the UI thread.
        new Thread(new CascadeCopier(this)).start();
    }

    /**
     * Copies a raw resource byte for byte in 4 KiB chunks, replacing any existing file. An
     * IOException is printed and swallowed, so callers get no signal of a failed copy.
     */
    void copyRawResource(int resId, File outputFile) {
        AppLog.error("putDataFileInLocalDir: " + outputFile.toString());
        try {
            InputStream is = getResources().openRawResource(resId);
            FileOutputStream os = new FileOutputStream(outputFile, false);
            byte[] buff = new byte[4096];
            int len;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            is.close();
            os.close();

        } catch (IOException exp) {
            exp.printStackTrace();
        }
        AppLog.error("putDataFileInLocalDir done!");
    }

    void downloadFile(File dest, String url, String fileName, boolean unpack, int labelResId, int totalCount) {
        // Only starts the request; the destination, name, unpack choice, label resource and total
        // count are handed to ResourceDownloadHandler, which receives the response.
        ApiClient.sendRequestTo(url, new ResourceDownloadHandler(this, dest, fileName, labelResId, totalCount, unpack));
    }

    boolean eventsFetched;
    boolean bannerChecked;
    boolean nextScreenOpened;

    /**
     * Also stores the three cascade File objects in fields for later use, whether or not they
     * exist. getDir creates the private jfdata directory if it is absent. Returns true only when
     * all three files exist, and any exception yields false.
     */
    boolean checkFaceModels() {
        boolean ret = false;
        try {
            dataDir = this.getDir("jfdata", Context.MODE_PRIVATE);

            faceAlt2File = new File(dataDir, "haarcascade_frontalface_alt2.xml");
            leftEyeFile = new File(dataDir, "haarcascade_mcs_lefteye.xml");
            rightEyeFile = new File(dataDir, "haarcascade_mcs_righteye.xml");

            if (faceAlt2File.exists() && leftEyeFile.exists() && rightEyeFile.exists()) {
                ret = true;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return ret;
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.activity_splash_progress);
        sizeText = (TextView) findViewById(R.id.activity_splash_tv_file_size);
        statusText = (TextView) findViewById(R.id.activity_splash_tv_status);
        logoView = (ImageView) findViewById(R.id.activity_splash_iv_logo);
    }

    void showDownloadErrorDialog() {
        new AlertDialog.Builder(this).setMessage(R.string.dialog_status_download_error)
            .setNegativeButton(R.string.dialog_button_cancel, new ExitClickListener(this))
            .setPositiveButton(R.string.dialog_button_retry, new ContinueClickListener(this)).show();

    }

    private void disableBanner() {
        PreferenceStore pref = PreferenceStore.getInstance();
        pref.putBoolean("show_banner", false);
        ApiClient.requestBanner(new BannerJsonHandler(this));
    }

    void unpackFonts() {
        // One-shot step: the unpacked_font flag is set whether the unzip succeeded or not, so a
        // failed unpack is not retried on later launches.
        if (!PreferenceStore.getInstance().getBoolean("unpacked_font", false)) {
            File fontsZip = AssetCopier.copyFontsZip();
            boolean unzipped = AppUtils.unzip(fontsZip.getAbsolutePath(), "fonts.zip");
            if (unzipped) {
                AppLog.debug("Font Unpack Success");
            }
            else {
                AppLog.debug("Font Unpack Fail");
            }
            PreferenceStore.getInstance().putBoolean("unpacked_font", true);
        }
    }

    void openNextScreen() {
        // 갤러리에 사진이 있는 경우 FD -> MainActivity
        // 없는경우 FD 건너뜀 -> DemoActivity
        Class<?> activityClass;
        String path = null;
        if (!ImageFiles.recentPhotoExists()) {
            activityClass = DemoActivity.class;
        }
        else {
            activityClass = MainActivity.class;
            path = "file://" + ImageFiles.recentPhotoPath();
        }
        // The bundle is always built but attached only when a photo path exists.
        Bundle args = new Bundle();
        args.putInt("imageType", FaceDetectionActivity.ImageType.GALLERY.ordinal());
        args.putString("path", path);
        Intent intent = new Intent(this, activityClass);
        if (path != null) {
            intent.putExtra("args", args);
        }
        startActivity(intent);
        // finish is overridden below so leaving this screen fades.
        finish();
    }

    void moveGalleryToExternal() {
        // Gallery 디렉터리를 internal -> external
        // 옮겨진 파일은 internal에서 삭제.
        File internalGalleryDir = new File(getFilesDir(), "Gallery");
        String[] filenames = internalGalleryDir.list();
        // A missing directory makes list() return null and an empty one leaves nothing to move, so
        // both return early.
        if (filenames == null || filenames.length == 0) {
            return;
        }

        for (String filename : filenames) {
            try {
                File internalFile = new File(internalGalleryDir + "/" + filename);
                // Each file keeps its name under Gallery in the app's external files directory,
                // and the parent directories are created first.
                File externalFile = new File(getExternalFilesDir(null), "Gallery/" + filename);
                externalFile.getParentFile().mkdirs();
                try (InputStream in = new FileInputStream(internalFile);
                     FileOutputStream out = new FileOutputStream(externalFile)) {
                    ImageFiles.copyStream(in, out);
                }
                // The internal copy is deleted only after the external file exists. An IOException
                // on one file is printed, and the loop moves on to the next.
                if (externalFile.exists()) {
                    internalFile.delete();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finishing, so the closing transition fades instead of using the default
        // animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // 지운다 캐시
    void deleteOldCache() {
        // Runs only when AppConfig.isVersionSupported() is true and deleted_cache is not yet set.
        // The flag is written only after a successful recursive delete, so a failed attempt is
        // retried on the next launch.
        if (!AppConfig.isVersionSupported()) {
            return;
        }

        if (PreferenceStore.getInstance().getBoolean("deleted_cache", false)) {
            return;
        }
        File cacheDir = CacheDirectories.getCacheDirectory();
        if (cacheDir == null || !cacheDir.isDirectory()) {
            return;
        }
        boolean deleted = ImageFiles.deleteRecursively(cacheDir);
        if (deleted) {
            PreferenceStore.getInstance().putBoolean("deleted_cache", true);
        }
    }

    // 리소스 ZIP 파일이 없으면 다운로드한다
    void checkResourcesZip() {
        // The value stored under the key resources_whole.zip must equal that same name to count as
        // present. Any other value, including the default, sends a fresh download into the
        // internal file with unpacking on and a total count of 1.
        String currentVersion = PreferenceStore.getInstance().getString("resources_whole.zip", "");
        if (currentVersion.equals("resources_whole.zip")) {
            resourcesDownloading = true;

            new UpdateListTask(this).execute();
        }
        else {
            File dest = ImageFiles.getInternalFile("resources_whole.zip");

            downloadFile(dest, RemoteUrls.resourcesZipUrl, "resources_whole.zip", true, R.string.label_status_download_resource, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 10010 reloads the themes and reruns SetupTask with
        // false; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10010) {
            BaseApplication.getInstance().loadThemes();
            new SetupTask(this, false).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the first layout
        // is already fullscreen.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initViews();

        disableBanner();
        new EventFetchTask(this).execute();

        Handler h = new Handler();
        // StartupRunnable runs on the main thread one second after creation, while EventFetchTask
        // and the banner request may still be running.
        h.postDelayed(new StartupRunnable(this), 1000);
    }
}
