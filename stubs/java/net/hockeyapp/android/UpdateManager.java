// Stand-in for HockeyApp's UpdateManager: no update is ever looked for.
package net.hockeyapp.android;

import android.app.Activity;

public class UpdateManager {

	public static void register(Activity activity, String appId) {
	}
}
