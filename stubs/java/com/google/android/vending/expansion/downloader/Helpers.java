// Stand-in for the APK Expansion Downloader library's Helpers (not served): expansion file names
// and paths on disk.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import com.galnovik.selfiesta.R;

import java.io.File;

public class Helpers {

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/**
	 * The app's OBB folder, or where it lies on shared storage when the system gives none.
	 */
	public static String getSaveFilePath(Context c) {
		File obbDir = c.getObbDir();
		if (obbDir != null)
			return obbDir.getPath();
		return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName();
	}

	public static String generateSaveFileName(Context c, String fileName) {
		return getSaveFilePath(c) + File.separator + fileName;
	}

	/**
	 * True when the saved file has exactly fileSize bytes; a file of another size is deleted when
	 * deleteFileOnMismatch is set.
	 */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (file.exists()) {
			if (file.length() == fileSize)
				return true;
			if (deleteFileOnMismatch)
				file.delete();
		}
		return false;
	}

	/**
	 * The app's text for the two states this stand-in reports: completed (verification follows)
	 * and anything else.
	 */
	public static int getDownloaderStringResourceIDFromState(int state) {
		return state == IDownloaderClient.STATE_COMPLETED ? R.string.text_verifying_download
				: R.string.text_validation_failed;
	}

	public static String getDownloadProgressString(long overallProgress, long overallTotal) {
		if (overallTotal == 0)
			return "";
		return String.format("%.2f", overallProgress / 1048576.0) + "MB /"
				+ String.format("%.2f", overallTotal / 1048576.0) + "MB";
	}
}
