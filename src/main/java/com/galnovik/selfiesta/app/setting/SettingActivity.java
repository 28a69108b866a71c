/*
 * Handles the actions SettingView reports: opening the about screen, external links, mail, the
 * store page, resetting tutorial flags and two on/off switches. Switch changes are logged to
 * AnalyticsTracker and written to the private "preference" SharedPreferences file, which onCreate
 * opens before asking the view to show the stored values.
 */
package com.galnovik.selfiesta.app.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.config.AppConfig;
import com.galnovik.selfiesta.config.Provider;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.PreferenceStore;

public class SettingActivity extends BaseActivity implements SettingView.OnSwitchListener {
	private SharedPreferences sharedPref;
	private SettingView view;

	@Override
	public void finish() {
		// Slides the screen out to the right, the mirror of the entry transition in onCreate.
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	protected Object getLayoutResource() {
		view = new SettingView(this);
		view.setOnSwitchListener(this);
		return view;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClickAbout() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClickLink(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}

	@Override
	public void onClickMail() {
		Uri uri = Uri.parse("mailto:contact@mail.example");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
		startActivity(intent);
	}

	@Override
	public void onClickRate() {
		// Defaults to the platform market-scheme details page for this app's package; when
		// AppConfig.provider is the one constant checked, an appstore-scheme URI replaces it.
		String marketUrl = "market://details?id=" + getPackageName();
		if(AppConfig.provider == Provider.NAVER) {
			marketUrl = "appstore://store?version=7&action=view&productNo=YOUR_PRODUCT_NO";
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(marketUrl));
		startActivity(intent);
	}

	@Override
	public void onClickReset() {
		// Turns all three tutorial flags off in PreferenceStore rather than in sharedPref, then
		// confirms with a short toast.
		PreferenceStore.getInstance().putBoolean("tutorial_camera", false);
		PreferenceStore.getInstance().putBoolean("tutorial_edit_face", false);
		PreferenceStore.getInstance().putBoolean("tutorial_edit_bg", false);
		Toast.makeText(this, R.string.toast_reset_tutorial, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);

		AnalyticsTracker.trackScreen(this, R.string.screen_name_setting);

		setToolBarTitle(getString(R.string.title_setting));

		// Both switch handlers write through this field and initValues reads from it, so it is
		// opened here before the view is filled.
		sharedPref = getSharedPreferences("preference", Context.MODE_PRIVATE);
		view.initValues(sharedPref);
	}

	@Override
	public void onSwitchDownload(boolean isOn) {
		AnalyticsTracker.trackEvent(this, R.string.category_setting,
				isOn ? R.string.event_setting_down_on
						: R.string.event_setting_down_off);
		// commit writes synchronously before returning.
		sharedPref.edit().putBoolean("pref_download_3g", isOn).commit();
	}

	@Override
	public void onSwitchGallery(boolean isOn) {
		AnalyticsTracker.trackEvent(this, R.string.category_setting,
				isOn ? R.string.event_setting_save_on
						: R.string.event_setting_save_off);
		sharedPref.edit().putBoolean("pref_save_to_gallery", isOn).commit();
	}

}
