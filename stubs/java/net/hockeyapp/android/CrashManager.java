// Stand-in for HockeyApp's CrashManager: crash reports are sent nowhere.
package net.hockeyapp.android;

import android.content.Context;

public class CrashManager {

	public static void register(Context context, String appId) {
	}
}
