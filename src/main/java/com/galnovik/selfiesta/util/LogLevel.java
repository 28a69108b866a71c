/*
 * Thresholds, most verbose first; AppLog prints messages at or above the configured level.
 */
package com.galnovik.selfiesta.util;

public enum LogLevel {
	Verbose, Debug, Info, Warning, Error
}
