package com.galnovik.selfiesta.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.application.TrackerType;
import com.galnovik.selfiesta.config.AppConfig;
import com.galnovik.selfiesta.config.Provider;

/**
 * Class to handle tracking of screens and events.
 */
public class AnalyticsTracker {

    /**
     * Cached after the first successful lookup; stays null after a failure, so the next call
     * retries.
     */
    private static String appVersion;

    /**
     * Version name followed by "a" for Provider.GOOGLE and "n" otherwise; may return null if the
     * package lookup fails.
     */
    private static String buildAppVersion() {
        if (appVersion == null) {
            try {
                Context context = BaseApplication.getInstance();
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

                String provider = (AppConfig.provider == Provider.GOOGLE) ? "a" : "n";

                appVersion = pi.versionName + provider;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return appVersion;
    }

    /**
     * Track screen Event
     *
     * @param stringRes Screen name resource id.
     */

    public static void trackScreen(Activity activity, int stringRes) {

        // Debuggable builds send nothing. The activity's Application must be a BaseApplication, or
        // the cast throws ClassCastException.
        if (!AppConfig.debuggable) {

            // Get tracker.
            Tracker t = ((BaseApplication) activity.getApplication()).getTracker(
                    TrackerType.APP_TRACKER);

            // Values set on the tracker persist and go out with every later hit from any caller,
            // so each method sets the version first.
            t.setAppVersion(buildAppVersion());

            // The screen name stays on the shared tracker, so later event hits carry it too.
            t.setScreenName(activity.getString(stringRes));
            // Send a screen view.
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * Track button press Event
     *
     * @param stringResCat Category resource id.
     * @param stringResAction Action resource id.
     */
    public static void trackEvent(Activity activity, int stringResCat, int stringResAction) {

        // Category and action are resolved from string resources; no label is sent.
        if (!AppConfig.debuggable) {

            // Get tracker.
            Tracker t = ((BaseApplication) activity.getApplication()).getTracker(
                    TrackerType.APP_TRACKER);

            t.setAppVersion(buildAppVersion());

            t.send(new HitBuilders.EventBuilder().setCategory(activity.getString(stringResCat))
                    .setAction(activity.getString(stringResAction)).build());
        }
    }

    /**
     * Track Event
     *
     * @param stringResCat Category resource id.
     * @param stringResAction Action resource id.
     * @param stringResLabel Label resource id.
     */
    public static void trackEventWithLabelRes(Activity activity, int stringResCat, int stringResAction, int stringResLabel) {

        // Like trackEvent, with the label also taken from a string resource.
        if (!AppConfig.debuggable) {

            // Get tracker.
            Tracker t = ((BaseApplication) activity.getApplication()).getTracker(
                    TrackerType.APP_TRACKER);

            t.setAppVersion(buildAppVersion());

            t.send(new HitBuilders.EventBuilder().setCategory(activity.getString(stringResCat))
                    .setAction(activity.getString(stringResAction)).setLabel(
                            activity.getString(stringResLabel)).build());
        }
    }

    /**
     * Track Event
     *
     * @param stringResCat Category resource id.
     * @param stringResAction Action resource id.
     * @param label Custom Label
     */
    public static void trackEventWithLabel(Activity activity, int stringResCat, int stringResAction, String label) {

        // Like trackEventWithLabelRes, but the label is passed as text and sent unchanged.
        if (!AppConfig.debuggable) {

            // Get tracker.
            Tracker t = ((BaseApplication) activity.getApplication()).getTracker(
                    TrackerType.APP_TRACKER);

            t.setAppVersion(buildAppVersion());

            t.send(new HitBuilders.EventBuilder().setCategory(activity.getString(stringResCat))
                    .setAction(activity.getString(stringResAction)).setLabel(label).build());
        }
    }

    /**
     * Track Event
     *
     * @param categoryRes Category resource id.
     */
    public static void trackEventAction(Activity activity, int categoryRes, String action) {

        // Only the category comes from resources; the action is sent as given, with no label.
        if (!AppConfig.debuggable) {

            // Get tracker.
            Tracker t = ((BaseApplication) activity.getApplication()).getTracker(
                    TrackerType.APP_TRACKER);

            t.setAppVersion(buildAppVersion());

            t.send(new HitBuilders.EventBuilder().setCategory(activity.getString(categoryRes))
                    .setAction(action).build());
        }
    }

    /**
     * @param categoryRes Category resource id.
     */
    public static void trackEventActionLabel(Activity activity, int categoryRes, String action, String label) {

        // Category from resources, action and label as given.
        if (!AppConfig.debuggable) {

            // Get tracker.
            Tracker t = ((BaseApplication) activity.getApplication()).getTracker(
                    TrackerType.APP_TRACKER);

            t.setAppVersion(buildAppVersion());

            t.send(new HitBuilders.EventBuilder().setCategory(activity.getString(categoryRes))
                    .setAction(action).setLabel(label).build());
        }
    }

    /**
     * Track screen Event
     *
     * @param screenName Custom Screen Name
     */
    public static void trackScreenName(Activity activity, String screenName) {

        // Like trackScreen, but the screen name is given directly and stays on the tracker for
        // later hits.
        if (!AppConfig.debuggable) {

            // Get tracker.
            Tracker t = ((BaseApplication) activity.getApplication()).getTracker(
                    TrackerType.APP_TRACKER);

            t.setAppVersion(buildAppVersion());

            t.setScreenName(screenName);
            // Send a screen view.
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }

}
