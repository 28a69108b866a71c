package com.galnovik.selfiesta.util;

public class ImageUrls {
	private static final String TEMP_PREFIX = "temp_";

	/**
	 * The cache key of a bitmap generated from pathOrUrl, kept apart from the source image's own
	 * key.
	 */
	public static String addTempPrefix(String pathOrUrl) {
		return TEMP_PREFIX + pathOrUrl;
	}

	public static String removePngExtension(String path) {
		if (path != null && path.endsWith(".png")) {
			return path.substring(0, path.length() - ".png".length());
		}
		return path;
	}
}
