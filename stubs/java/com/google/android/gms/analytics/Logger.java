// Stand-in for Google Analytics' Logger: there is no log to set a level on.
package com.google.android.gms.analytics;

public class Logger {

	public void setLogLevel(int level) {
	}
}
