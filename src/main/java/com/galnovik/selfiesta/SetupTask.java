/*
 * Runs launch setup on a background thread. It saves the screen density and copies the default
 * model image once. It calls the activity's font, background-copy, gallery-move and cache-cleanup
 * steps, and it copies the metadata, avatar and user-face assets once, behind a preference flag.
 * With launchMain false it also loads themes and then opens the next screen on the main thread.
 * With launchMain true, navigation is left to the splash handler.
 */
package com.galnovik.selfiesta;

import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.util.AppLog;
import com.galnovik.selfiesta.util.AssetCopier;
import com.galnovik.selfiesta.util.PreferenceStore;

class SetupTask extends AsyncTask<Void, Void, Void> {
	final SplashActivity activity;
	private final boolean launchMain;

	public SetupTask(SplashActivity activity, boolean launchMain) {
		this.activity = activity;
		this.launchMain = launchMain;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// 화면밀도 저장
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		PreferenceStore.getInstance().putInt("density", metrics.densityDpi);
		AppLog.debug("DPI " + metrics.densityDpi);

		// 저장된 DPI가 0인 경우
		if (PreferenceStore.getInstance().getInt("density", 0) == 0) {
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int dpi = metrics.densityDpi;
			// 화면밀도 저장
			PreferenceStore.getInstance().putInt("density", dpi);
			AppLog.debug("DPI " + dpi);
		}// end of if()

		// 기본 모델 복사
		boolean copied = PreferenceStore.getInstance().getBoolean("copy_model", false);
		// The flag is written only after the copy, so a copy cut short is repeated on the next
		// launch.
		if (!copied) {
			AssetCopier.copyAsset("main_model.jpg");
			PreferenceStore.getInstance().putBoolean("copy_model", true);
		}// end of if()

		activity.unpackFonts();

		activity.startBackgroundCopy();

		activity.moveGalleryToExternal();

		activity.deleteOldCache();

		boolean assetsCopied = PreferenceStore.getInstance().getBoolean("copy_metadata_once", false);
		// These copies run together once, and the flag is set only after all three finish.
		if (!assetsCopied) {
			AssetCopier.copyMetaDataAssets();

			AssetCopier.copyAvatarAssets();

			AssetCopier.copyUserFaceAssets();

			PreferenceStore.getInstance().putBoolean("copy_metadata_once", true);
		}// end of if()

		if (!this.launchMain) {
			BaseApplication.getInstance().loadThemes();
		}// end of if()

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (!this.launchMain) {
			activity.openNextScreen();
		}
	}
}
