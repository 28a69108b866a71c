package com.galnovik.selfiesta.util;

import android.content.Context;

import com.galnovik.selfiesta.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the files bundled in the APK's assets to where the app reads them. A missing asset is
 * logged and skipped.
 */
public class AssetCopier {

	/**
	 * Copies fonts.zip into the folder the fonts are read from, and returns that folder.
	 */
	public static File copyFontsZip() {
		File fontsDir = new File(BaseApplication.getInstance().getExternalFilesDir(null), "fonts");
		copy("fonts.zip", new File(fontsDir, "fonts.zip"));
		return fontsDir;
	}

	/**
	 * Copies one asset into the files directory under the same name.
	 */
	public static void copyAsset(String fileName) {
		copy(fileName, new File(BaseApplication.getInstance().getFilesDir(), fileName));
	}

	/**
	 * The sample avatars' meta data, read from files/meta_data.
	 */
	public static void copyMetaDataAssets() {
		copyFolder("meta_data");
	}

	public static void copyAvatarAssets() {
		copyFolder("Avatars");
	}

	public static void copyUserFaceAssets() {
		copyFolder("userFace");
	}

	/**
	 * Copies the files of the asset folder into the folder of the same name in the files
	 * directory.
	 */
	private static void copyFolder(String folder) {
		Context context = BaseApplication.getInstance();
		try {
			for (String name : context.getAssets().list(folder)) {
				copy(folder + "/" + name, new File(new File(context.getFilesDir(), folder), name));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static void copy(String assetName, File out) {
		try {
			out.getParentFile().mkdirs();
			InputStream is = BaseApplication.getInstance().getAssets().open(assetName);
			OutputStream os = new FileOutputStream(out, false);
			ImageFiles.copyStream(is, os);
			is.close();
			os.close();
		} catch (IOException e) {
			AppLog.error("Asset not copied: " + assetName + " " + e);
		}
	}
}
