// Stand-in for Google Analytics' Tracker: it sends no hit anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setAppVersion(String version) {
	}

	public void setScreenName(String name) {
	}

	public void send(Map<String, String> hit) {
	}
}
