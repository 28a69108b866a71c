package com.galnovik.selfiesta.app.common;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.ImageWithProgress;

public class BannerActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected Object getLayoutResource() {
        // The screen is a single view built in code and returned in place of a layout id, so it
        // fills the whole window.
        ImageWithProgress imageWithProgress = new ImageWithProgress(this, null, android.R.attr.progressBarStyle);
        // ARGB colour: alpha 0x99 over black gives a translucent dark backdrop around the banner
        // image.
        imageWithProgress.setBackgroundColor(Color.parseColor("#99000000"));
        imageWithProgress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageWithProgress.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoaderHelper.displayWithProgress(
                RemoteUrls.getBannerUrl(PreferenceStore.getInstance()
                        .getString("banner_file", "")), imageWithProgress.getImageView(), imageWithProgress.getProgressBar());
        imageWithProgress.setOnTouchListener(new BannerTouchListener(this));
        return imageWithProgress;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // would not receive RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
