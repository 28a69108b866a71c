/*
 * Hosts BackgroundEditView for placing avatars, stickers and text on a chosen background and
 * saving the result. initData reads the args bundle, which holds the compose data and either an
 * avatar file name or a sticker path, and getLayoutResource builds the view from those fields, so
 * initData must have run first. The view's callbacks open item and text pickers for a result, and
 * onActivityResult adds the returned bitmap or font to the view. The next menu item hides the
 * outlines and starts SaveImageTask.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.data.Font;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.PreferenceStore;

public class BackgroundEditActivity extends BaseActivity implements
		BackgroundEditView.OnBackgroundListener {

	private static final int REQ_INPUT_TEXT = 10111;
	private static final int REQ_ADD_ME = 0x3e9;
	BackgroundEditView view;
	String imagePath;
	Bundle args;
	String gender;
	boolean isSticker;
	String styleId;
	String fileName;
	String bgPath;
	private ComposeData data;
	/**
	 * Set on the first save and never cleared in this class, so each activity instance saves only
	 * once.
	 */
	boolean isClicked = false;

	private void showTutorial() {
		PreferenceStore store = PreferenceStore.getInstance();
		// The tutorial runs 300 ms after creation only while the "tutorial_edit_bg" preference is
		// false.
		if (!store.getBoolean("tutorial_edit_bg", false)) {
			new Handler().postDelayed(new TutorialStarter(this), 300);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	protected View getLayoutResource() {
		view = new BackgroundEditView(this);
		view.setOnBackgroundListener(this);
		view.setData(imagePath, data, isSticker);
		return view;
	}

	@Override
	public void initData() {
		args = getIntent().getBundleExtra("args");
		data = (ComposeData) args.getSerializable("compose_data");
		if (args.containsKey("avatar")) {
			isSticker = false;
			styleId = args.getString("styleId");
			gender = args.getString("gender");
			imagePath = args.getString("avatar");
            imagePath = "file://" + BaseApplication.getInstance().getFilesDir() + "/Avatars/" + imagePath;
		} else if (args.containsKey("sticker")) {
			isSticker = true;
			bgPath = args.getString("background");
			imagePath = "file://" + args.getString("sticker");
		}
	}

	@Override
	public void onActivityResult(int req, int rst, Intent data) {
		super.onActivityResult(req, rst, data);
		// The toolbar is shown again for every text request, even a cancelled one, because
		// onInputText hid it before launching.
		if (req == REQ_INPUT_TEXT) {
			showToolBar();
		}
		if (rst == RESULT_OK) {
			Bundle args = data.getBundleExtra("args");
			switch (req) {
			case REQ_ADD_ME:
				Bitmap bitmap = null;
				if (args.getBoolean("sticker")) {
					String stickerPath = args
							.getString("sticker_path");
					bitmap = ImageLoaderHelper.loadBitmap(stickerPath);
					// Stickers wider than 400 px are halved in both sides, for example 800×600
					// becomes 400×300.
					if (bitmap.getWidth() > 400)
						bitmap = Bitmap.createScaledBitmap(bitmap,
								bitmap.getWidth() / 2, bitmap.getHeight() / 2,
								true);
				} else {
					MetaData md = (MetaData) args
							.getSerializable("meta_data");
					bitmap = MetaData.getAvatarFromLocalDir(md.getThumbnail(), 1);
				}
				// False marks the new layer as not the first avatar, so its delete handle is
				// shown.
				view.addAvatar(bitmap, false);
				break;
			case REQ_INPUT_TEXT:
				Font font = (Font) args.getSerializable("font");
				view.addText(font);
				break;
			}
		}
	}

	@Override
	public void onAddMe() {
		Bundle args = new Bundle();
		// Tells the picker whether this screen edits a sticker.
		args.putBoolean("sticker", isSticker);
		Intent intent = new Intent(this, ItemTabActivity.class);
		intent.putExtra("args", args);
		startActivityForResult(intent, REQ_ADD_ME);
	}

	public void onClickActionItem() {
		if (!isClicked) {
			isClicked = true;
			AnalyticsTracker.trackEvent(this,
					R.string.category_edit_background,
					R.string.event_done_edit_bg);
			view.goneOutlineView();
			new SaveImageTask(this).execute();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate sets up the content.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
		AnalyticsTracker.trackScreen(this, R.string.screen_name_edit_bg);
		setToolBarTitle(getString(R.string.title_background));
		showTutorial();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_next, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onInputText(Font font) {
		hideToolBar();
		Intent intent = new Intent(this, InputTextActivity.class);
		intent.putExtra("font", font);
		startActivityForResult(intent, REQ_INPUT_TEXT);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_next) {
			onClickActionItem();
		}
		return super.onOptionsItemSelected(item);
	}
}
