package com.galnovik.selfiesta.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.galnovik.selfiesta.application.BaseApplication;

public class DisplayUtils {

    private static boolean enabled = true;

    /**
     * Gets the device's screen width.
     *
     * @return The screen width, in pixels.
     */
    public static int getScreenWidth() {
        Context context = BaseApplication.getInstance();
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Converts a dp measure to pixels.  For example, 8dp (for base space in a grid or layout)
     * may be 16px on a high density display.
     *
     * @param dp The dp value to convert to pixels.
     * @return The given dimension in pixels.
     */
    public static int dpToPx(double dp) {
        Context context = BaseApplication.getInstance();
        // Adding 0.5 before the cast rounds to the nearest pixel for non-negative dp. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Gets the system navigation bar height for the given orientation.
     *
     * @return The height in pixels, or 0 if the dimension is not defined.
     */
    public static int getNavigationBarHeight(int orientation) {
        Context context = BaseApplication.getInstance();
        Resources resources = context.getResources();
        // Any orientation other than portrait, including undefined, uses the landscape dimension.
        // getIdentifier returns 0 when the name is not defined.
        int id = resources.getIdentifier(
                orientation == Configuration.ORIENTATION_PORTRAIT ? "navigation_bar_height" : "navigation_bar_height_landscape",
                "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    /**
     * Gets the device's screen height.
     *
     * @return The screen height, in pixels.
     */
    public static int getScreenHeight() {
        Context context = BaseApplication.getInstance();
        return context.getResources().getDisplayMetrics().heightPixels;
    }

}
