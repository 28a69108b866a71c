/*
 * Writes messages to Android's Log, each prefixed with the calling class's short name and line
 * number taken from the current stack. Each level has a one-argument form using the app-name tag
 * and a form that takes a custom tag. Debug, info and warning output needs the debuggable flag and
 * a logLevel at least that verbose. Error output depends on logLevel alone. All of these settings
 * are read once, when the class loads.
 */
package com.galnovik.selfiesta.util;

import android.util.Log;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.application.BaseApplication;

public class AppLog {

	private static final String tag = BaseApplication.getInstance().getString(R.string.app_name);

	public static final boolean loggingEnabled = BaseApplication.getInstance().getAppConfig().isDebuggable();

	public static final boolean infoEnabled = BaseApplication.getInstance().getAppConfig().isFeatureEnabled();

	public static final LogLevel logLevel = BaseApplication.getInstance().getAppConfig().getRunMode();

	public static String getCallerTag(int idx) {
		final StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		final StringBuffer tag = new StringBuffer();
		final String rawClass = ste[idx].getClassName();
		final String[] split = rawClass.split("\\.");
		return tag.append("[" + split[split.length - 1] + "]").append("[" + ste[idx].getLineNumber() + "] ").toString();
	}

	public static void debug(String msg) {
		debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		// Depth 4 is counted from inside getCallerTag, so adding or removing a wrapper call in
		// between changes which frame is named. The stack walk runs even when nothing is printed.
		msg = getCallerTag(4) + msg;
		if (loggingEnabled) {
			switch (logLevel) {
			case Debug:
			case Verbose:
				Log.d(tag, msg);
				break;
			}
		}

	}

	public static void info(String msg) {
		info(tag, msg);
	}

	public static void info(String tag, String msg) {
		msg = getCallerTag(4) + msg;
		if (loggingEnabled) {
			switch (logLevel) {
			case Info:
			case Debug:
			case Verbose:
				Log.i(tag, msg);
				break;
			}
		}
	}

	public static void warning(String msg) {
		warning(tag, msg);
	}

	public static void warning(String tag, String msg) {
		msg = getCallerTag(4) + msg;
		if (loggingEnabled) {
			switch (logLevel) {
			case Warning:
			case Info:
			case Debug:
			case Verbose:
				Log.w(tag, msg);
			}
		}
	}

	public static void error(String msg) {
		error(tag, msg);
	}

	public static void error(String tag, String msg) {
		msg = getCallerTag(4) + msg;
		// Error output skips the loggingEnabled check, and its cases cover all five levels.
		switch (logLevel) {
		case Error:
		case Warning:
		case Info:
		case Debug:
		case Verbose:
			Log.e(tag, msg);
		}
	}
}
