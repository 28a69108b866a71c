package com.galnovik.selfiesta.config;

import com.galnovik.selfiesta.application.BaseApplication;

import java.io.File;

/**
 * root is built at class load from getFilesDir, so first use must come after
 * BaseApplication.onCreate.
 */
public class LocalPaths {
	public static final String root = "file://"
			+ BaseApplication.getInstance().getFilesDir()
					.getAbsolutePath() + "/";
	public static final String miniDir = root + "mini/";
	public static final String facesDir = root + "normal/faces/";
	public static final String hairsDir = root + "normal/hairs/";
	public static final String altHairsDir = root + "normal/hairs_alt/";
	public static final String stylesDir = root + "normal/styles/";
	public static final String accessoriesDir = root + "normal/accessories/";
	public static final String backgroundsDir = root + "backgrounds/";
	public static final String backgroundThumbsDir = root + "backgrounds/thumb/";
	public static final String seasonalCardDir = root + "seasonal_card/";
	public static final String christmasDir = seasonalCardDir
			+ "christmas/";

	public static String resolveAssetPath(String kind, String filename) {
		String assetPath = miniDir+kind+File.separator+filename;
		
		File check = new File(assetPath.replace("file://", ""));
		return check.exists() ? assetPath : RemoteUrls.getStickerUrl(kind, filename);
	}
}
