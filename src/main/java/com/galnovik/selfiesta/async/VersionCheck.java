package com.galnovik.selfiesta.async;

import android.os.Build;

class VersionCheck {
	/**
	 * From Honeycomb on, bitmaps live on the heap and need no manual recycling.
	 */
	static boolean isRecentApi() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
