/*
 * Shows the colors and images of one Background and sends the user on with the choice. initData
 * reads the Background from the args bundle before the view is built, and onCreate uses it for the
 * title and screen tracking. A chosen color or image becomes a ComposeData that is stored in the
 * same args bundle and forwarded to BackgroundEditActivity, while the skip item forwards the
 * bundle to ShareActivity without compose data being added.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.util.AnalyticsTracker;

public class BackgroundGalleryActivity extends BaseActivity implements
		BackgroundGalleryView.OnBackgroundItemClickListener {

	private Bundle args;
	private Background bg;
	private BackgroundGalleryView view;

	private void intentData(ComposeData data) {
		// Writes into the incoming bundle itself, so a later pick replaces the "compose_data"
		// entry and a later skip forwards it too.
		args.putSerializable("compose_data", data);
		Intent intent = new Intent(this, BackgroundEditActivity.class);
		intent.putExtra("args", args);
		startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	protected View getLayoutResource() {
		view = new BackgroundGalleryView(this, bg);
		view.setOnBackgroundItemClickListener(this);
		return view;
	}

	@Override
	protected void initData() {
		args = getIntent().getBundleExtra("args");
		// bg must be set here because getLayoutResource and onCreate both dereference it.
		bg = (Background) args.getSerializable("backgrounds");
	}

	public void onClickActionItem() {
		AnalyticsTracker.trackEvent(this, R.string.category_background,
				R.string.event_skip_background);
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("args", args);
		startActivity(intent);
	}

	@Override
	public void onClickColor(int position) {
		AnalyticsTracker.trackEventActionLabel(this,
				R.string.category_background,
				String.format(getString(R.string.event_select_bg_item_id),
						bg.getId()), Integer.toString(position));
		// position indexes bg.getColors() directly.
		int color = bg.getColors().get(position);
		intentData(new ComposeData(ComposeData.BgType.Color, color));
	}

	@Override
	public void onClickImage(String name) {
		AnalyticsTracker.trackEventActionLabel(this,
				R.string.category_background,
				String.format(getString(R.string.event_select_bg_item_id),
						bg.getId()), name);
		// The image URL is built from the background's id and the item name; only the URL is
		// passed on, not a loaded bitmap.
		String imageUrl = RemoteUrls.getBackgroundFileUrl(bg.getId(), name);
		intentData(new ComposeData(ComposeData.BgType.Bitmap, imageUrl));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
		setToolBarTitle(bg.getTitle());
		AnalyticsTracker.trackScreenName(this,
				String.format(getString(R.string.screen_name_background),
						bg.getId()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_skip, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_skip) {
			onClickActionItem();
		}
		return super.onOptionsItemSelected(item);
	}

}
