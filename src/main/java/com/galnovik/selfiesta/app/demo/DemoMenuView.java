/*
 * Menu view that inflates the demo layout and turns taps on its three entries into
 * DemoMenuListener calls. Clicks that arrive before setOnMenuClickListener is called are dropped.
 * Camera and album taps also log an analytics event, while the demo tap does not.
 */
package com.galnovik.selfiesta.app.demo;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.util.AnalyticsTracker;

public class DemoMenuView extends BaseView implements View.OnClickListener {

	private DemoMenuListener listener;

	/**
	 * Kept only for the analytics calls made on click.
	 */
	private final FragmentActivity activity;

	public DemoMenuView(FragmentActivity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.activity_demo);
		bindClickListeners();
	}

	private void bindClickListeners() {
		findViewById(R.id.activity_demo_ll_demo).setOnClickListener(this);
		findViewById(R.id.activity_demo_ll_camera).setOnClickListener(this);
		findViewById(R.id.activity_demo_ll_album).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (listener == null)
			return;

		switch (v.getId()) {
		case R.id.activity_demo_ll_demo:
			listener.onDemoSelected();
			break;
		case R.id.activity_demo_ll_camera:
			AnalyticsTracker.trackEvent(activity, R.string.category_main, R.string.event_select_camera);
			listener.onCameraSelected();
			break;
		case R.id.activity_demo_ll_album:
			AnalyticsTracker.trackEvent(activity, R.string.category_main, R.string.event_select_album);
			listener.onAlbumSelected();
			break;
		}
	}

	public void setOnMenuClickListener(DemoMenuListener listener) {
		this.listener = listener;
	}
}
