/*
 * Holds build-wide settings as static constants computed when the class first loads. Several of
 * them are read from the running app's package through BaseApplication, so this class must not be
 * touched before the application instance exists. The instance methods wrap some of these
 * constants for callers that hold an AppConfig object. The static helpers choose a beta or store
 * app-ID string resource by debuggability and check the installed version code against a
 * threshold.
 */
package com.galnovik.selfiesta.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.application.BuildChannel;
import com.galnovik.selfiesta.util.LogLevel;

public class AppConfig {
    public static final Long appId = 0l;
    public static final BuildChannel channel = BuildChannel.Release;
    public static final LogLevel runMode = LogLevel.Debug;
    public static final int versionCode = readVersionCode();
    public static final boolean debuggable = isDebuggableApp();
    /**
     * Relies on channel already being set: static fields initialize in declaration order, and
     * switching on a channel that is still null would throw.
     */
    public static final String flavorSuffix = buildSuffix();
    public static final String apiBaseUrl = String.format("%s%s", buildSuffix(), "/api");
    public static Provider provider = Provider.GOOGLE;

    public boolean isDebuggable() {
        return debuggable;
    }

    public static String getHockeyAppId() {
        return debuggable ? BaseApplication.getInstance().getString(R.string.hockey_app_id_beta) : BaseApplication.getInstance().getString(R.string.hockey_app_id_store);
    }

    public boolean isFeatureEnabled() {
        return true;
    }


    public LogLevel getRunMode() {
        return runMode;
    }

    /**
     * Compares this package's installed version code with a threshold: above 61 for debuggable
     * builds, above 15 otherwise. Returns false if the package lookup fails.
     */
    public static boolean isVersionSupported() {
        boolean status = false;
        Context context = BaseApplication.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            // debuggable builds and store builds use different version thresholds
            status = debuggable ? versionCode > 61 : versionCode > 15;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

    private static boolean isDebuggableApp() {
        Context context = BaseApplication.getInstance();
        // Masks the application flags with FLAG_DEBUGGABLE; any nonzero result means the app is
        // marked debuggable.
        int flags = context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE;
        return flags != 0;
    }

    private static String buildSuffix() {
        String suffix = "";
        // Only a default branch exists, so every channel gets the same suffix.
        switch (channel) {
            default:
                suffix = "";
                break;
        }
        return suffix;
    }

    private static int readVersionCode() {
        Context context = BaseApplication.getInstance();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

}
