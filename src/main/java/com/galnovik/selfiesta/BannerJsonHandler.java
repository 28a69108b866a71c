package com.galnovik.selfiesta;

import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.PreferenceStore;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;

class BannerJsonHandler extends JsonHttpResponseHandler {
	final SplashActivity activity;

	BannerJsonHandler(SplashActivity activity) {
		this.activity = activity;
	}

	/**
	 * Also sets bannerChecked and posts message 0, so splash progress never waits on which path runs.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.bannerChecked = true;
		activity.handler.sendEmptyMessage(0);
	}

	/**
	 * The form the library calls when the error body is not JSON, such as a 404 page.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(statusCode, headers, throwable, (JSONObject) null);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);

		String fileName = null;
		boolean show = false;
		try {
			fileName = response.getString("file");
			// A banner is shown only when the file name differs from the stored banner_file, and
			// the new name is stored at once.
			if (!PreferenceStore.getInstance().getString("banner_file", "").equals(fileName)) {
				show = true;
				PreferenceStore.getInstance().putString("banner_file", fileName);
				show = true;
			} else {// 변경되지 않은 경우
				show = false;
			}// end of else
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PreferenceStore.getInstance().putBoolean("show_banner", show);

		if (show) {// 배너 적용
			new Thread(new BannerDownloadRunnable(this, fileName)).start();
		} else {
			// 배너 삭제
			ImageLoaderHelper.removeCachedImage(RemoteUrls.getBannerUrl(fileName));
		}// end of else

		activity.bannerChecked = true;
		activity.handler.sendEmptyMessage(0);
	}// end of onSuccess()

}// end of class()
