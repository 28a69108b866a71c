// Stand-in for HockeyApp's usage Tracking: usage time is not recorded or sent.
package net.hockeyapp.android;

import android.app.Activity;

public class Tracking {

	public static void startUsage(Activity activity) {
	}

	public static void stopUsage(Activity activity) {
	}
}
