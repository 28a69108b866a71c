package com.galnovik.selfiesta.util;

import com.galnovik.selfiesta.application.BaseApplication;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class CacheDirectories {
	/**
	 * The external cache directory when storage is mounted and writable, else the internal one.
	 */
	public static File getCacheDirectory() {
		return StorageUtils.getCacheDirectory(BaseApplication.getInstance());
	}

	public static File getExternalCacheDirectory() {
		return BaseApplication.getInstance().getExternalCacheDir();
	}
}
