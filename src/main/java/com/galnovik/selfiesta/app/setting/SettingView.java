/*
 * Settings screen view: it inflates the settings layout, starts loading a blurred background, and
 * registers itself as handler for two switches and several clickable items. Each event is matched
 * by view id and forwarded to a single OnSwitchListener, which must be set with
 * setOnSwitchListener before any switch or item event arrives. initValues loads the switch states
 * from shared preferences.
 */
package com.galnovik.selfiesta.app.setting;

import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;

public class SettingView extends BaseView implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private OnSwitchListener listener;
    private SwitchCompat swGallery;
    private SwitchCompat swDownload;

    protected SettingView(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.activity_setting);
        // Started after setContentView and before init; the background is applied later on the UI
        // thread when the task finishes.
        new BackgroundLoadTask(SettingView.this).execute();
        init();
    }

    private void init() {
        swGallery = (SwitchCompat) findViewById(R.id.activity_setting_switch_gallery);
        swDownload = (SwitchCompat) findViewById(R.id.activity_setting_switch_download);

        swGallery.setOnCheckedChangeListener(this);
        swDownload.setOnCheckedChangeListener(this);

        // Text items for about, tutorial reset and rating.
        findViewById(R.id.activity_setting_tv_about).setOnClickListener(this);
        findViewById(R.id.activity_setting_tv_reset_tutorial).setOnClickListener(this);
        findViewById(R.id.activity_setting_tv_rate).setOnClickListener(this);

        // Social and mail rows, each forwarded as a link or mail callback.
        findViewById(R.id.activity_setting_ll_facebook).setOnClickListener(this);
        findViewById(R.id.activity_setting_ll_twitter).setOnClickListener(this);
        findViewById(R.id.activity_setting_ll_instagram).setOnClickListener(this);
        findViewById(R.id.activity_setting_ll_tumblr).setOnClickListener(this);
        findViewById(R.id.activity_setting_ll_mail).setOnClickListener(this);
    }

    public void initValues(SharedPreferences preferences) {
        // Both options default to true when the key has never been saved.
        boolean saved = preferences.getBoolean("pref_save_to_gallery", true);
        boolean download = preferences.getBoolean("pref_download_3g", true);

        // init already registered this view for checked changes, so setChecked calls
        // onCheckedChanged whenever the stored value differs from the switch's current state,
        // which reaches the listener; the listener must therefore be set before initValues.
        swGallery.setChecked(saved);
        swDownload.setChecked(download);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the two switch ids are forwarded; any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.activity_setting_switch_gallery:
                listener.onSwitchGallery(isChecked);
                break;
            case R.id.activity_setting_switch_download:
                listener.onSwitchDownload(isChecked);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_setting_ll_facebook:
                // Each social row passes its own fixed URL; opening it is left to the listener.
                listener.onClickLink("http://www.facebook.com/exampleapp");
                break;
            case R.id.activity_setting_ll_twitter:
                listener.onClickLink("https://mobile.twitter.com/myexampleapp");
                break;
            case R.id.activity_setting_ll_instagram:
                listener.onClickLink("http://www.instagram.com/exampleapp");
                break;
            case R.id.activity_setting_ll_tumblr:
                listener.onClickLink("http://app.example");
                break;
            case R.id.activity_setting_ll_mail:
                listener.onClickMail();
                break;
            case R.id.activity_setting_tv_reset_tutorial:
                listener.onClickReset();
                break;
            case R.id.activity_setting_tv_rate:
                listener.onClickRate();
                break;
            case R.id.activity_setting_tv_about:
                listener.onClickAbout();
                break;
        }
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks through which the owner of this view reacts to switch changes and item clicks; the
     * view itself stores nothing.
     */
    public interface OnSwitchListener {
        void onSwitchGallery(boolean checked);
        void onSwitchDownload(boolean checked);

        void onClickLink(String link);
        void onClickMail();
        void onClickAbout();
        void onClickReset();
        void onClickRate();
    }
}
