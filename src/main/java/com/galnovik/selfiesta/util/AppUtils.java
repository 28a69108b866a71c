/*
 * Static helpers used across the app: unpacking a zip in place while refusing entries that escape
 * their folder, a blocking text download, mapping a bitmap's bounds through a matrix, reading
 * version data, and checks and commands for the network, the soft keyboard and the navigation
 * keys. Every method here that needs a Context takes it from BaseApplication.getInstance().
 */
package com.galnovik.selfiesta.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppUtils {

	/**
	 * Extracts dir/zipName into dir, keeping the folders of its entries. An entry whose path would
	 * leave dir stops the extraction. Returns false on any failure.
	 */
	public static boolean unzip(String dir, String zipName) {
		ZipInputStream zis = null;
		try {
			// The canonical form resolves .. and links, so the prefix test below compares real
			// paths.
			File target = new File(dir).getCanonicalFile();
			zis = new ZipInputStream(new FileInputStream(new File(target, zipName)));
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(target, entry.getName()).getCanonicalFile();
				// The separator is appended so that a sibling folder sharing the prefix fails:
				// with target /data/app, the entry ../app2/x becomes /data/app2/x, which starts
				// with /data/app but not with /data/app/.
				if (!out.getPath().startsWith(target.getPath() + File.separator)) {
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are made here as well, since a file's entry may come before its
				// folder's entry or have no folder entry at all.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					// zis reports end of stream at the end of the current entry, so this copy
					// holds only that entry's bytes.
					ImageFiles.copyStream(zis, os);
				} finally {
					os.close();
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Blocking GET; returns the body as UTF-8 text. An error status throws IOException.
	 */
	public static String readUrlContent(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Each timeout is 15 seconds, so a stalled server fails with an IOException instead of
			// blocking forever.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ImageFiles.copyStream(is, bytes);
			is.close();
			return bytes.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * The bitmap's rectangle mapped through matrix: left, top, width, height.
	 */
	public static float[] getImageBounds(Matrix matrix, Bitmap bitmap) {
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// mapRect gives the axis-aligned box around the mapped corners, so under rotation the
		// width and height are the box's; with a scale of 2 and a shift of (10, 20), a 100 by 50
		// bitmap gives {10, 20, 200, 100}.
		matrix.mapRect(rect);
		return new float[] { rect.left, rect.top, rect.width(), rect.height() };
	}

	public static int getVersionCode() {
		// Read from AppConfig rather than from the package manager, unlike getVersionName.
		return AppConfig.versionCode;
	}

	/**
	 * Null if the package lookup fails.
	 */
	public static String getVersionName() {
		Context context = BaseApplication.getInstance();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * True on a connected Wi-Fi network, where downloads need no confirmation.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network; a connected mobile
		// network still returns false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static void showKeyboard(EditText editText) {
		// Focus comes first, since the input method shows for the focused view.
		editText.requestFocus();
		inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(EditText editText) {
		inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * Whether the navigation keys are drawn on screen: no hardware menu and back keys.
	 */
	public static boolean hasSoftwareNavigation() {
		return !ViewConfiguration.get(BaseApplication.getInstance()).hasPermanentMenuKey()
				&& !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
	}

	private static InputMethodManager inputMethodManager() {
		return (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
	}
}
