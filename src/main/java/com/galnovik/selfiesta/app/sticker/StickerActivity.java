/*
 * Shows one sticker item for editing in a StickerView and can send the edited item back to the
 * caller as the activity result. Every field comes from the "args" bundle read in initData, and
 * getLayoutResource builds the view from those fields, so it depends on initData having run first.
 * The view reports edits through onEdited, which sets isEdited. Leaving by back, or by home, after
 * an edit on a non-seasonal screen puts the view's item under "item" with RESULT_OK. The next menu
 * item starts a SaveStickerTask whose target depends on isSeasonal.
 */
package com.galnovik.selfiesta.app.sticker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.background.BackgroundGridActivity;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.PreferenceStore;

public class StickerActivity extends BaseActivity implements StickerView.OnClickStickerListener {
	
	private UserFace userFace;
	private StickerItem mStickerItem;
	/**
	 * Set only by the view through onEdited. Together with isSeasonal, it decides whether leaving
	 * the screen returns the edited item.
	 */
	private boolean isEdited;
	private String id;
	
	StickerView view;
	
	/**
	 * Lets only the first tap on the next menu item start a save task. Nothing here resets it, so
	 * later taps return false while this activity lives.
	 */
	boolean isClicked;
	
	Bundle args;
	Theme theme;
	boolean isSeasonal;
	
	/**
	 * Path taken from the "background" key and handed to the view as its blurred background.
	 */
	String bgPath;
	
	@Override
	public void finish() {
		super.finish();
		// Uses the reverse of the slide-up and fade-out transition started in onCreate, so the
		// screen slides back down.
		overridePendingTransition(R.anim.fade_in_transition, R.anim.slide_down);
	}
	
	@Override
	protected Object getLayoutResource() {
		// The view is created here rather than in onCreate, and it reads userFace, mStickerItem,
		// isSeasonal and bgPath as initData left them.
		view = new StickerView(this);
		view.setOnClickShareListener(this);
		view.setData(userFace, mStickerItem, isSeasonal);
		view.setBlurBg(bgPath);
		view.draw();
		return view;
	}
	
	
	@Override
	protected void initData() {
		// The launcher must pass an "args" bundle. StickerGridActivity supplies "item", "theme",
		// "id", "background" and "userFace" in it.
		args = getIntent().getBundleExtra("args");
		theme = (Theme) args.getSerializable("theme");
		mStickerItem = (StickerItem) args.getSerializable("item");
		userFace = (UserFace) args.getParcelable("userFace");
		id = args.getString("id");
		bgPath = args.getString("background");
		
		// Without the "is_seasonal" key the screen stays non-seasonal, and it is not added to
		// BaseApplication.entries.
		if(args.containsKey("is_seasonal")) {
			isSeasonal = args.getBoolean("is_seasonal");	
			BaseApplication.getInstance();
			BaseApplication.entries.add(this);
		}
	}
	@Override
	public void onBackPressed() {
		// An edited, non-seasonal screen stores the result and finishes without calling
		// super.onBackPressed. Any other case is tracked as a cancel and left to the default back
		// handling, which sets no result, so the caller sees RESULT_CANCELED.
		if(isEdited && !isSeasonal) {
			intentData();
			finish();
		}else {
			AnalyticsTracker.trackEventWithLabel(this, R.string.category_sticker, R.string.event_cancel_sticker_id, id);
			super.onBackPressed();
		}
	}
	
	/**
	 * Reuses the launching intent, so the result carries the original extras plus the edited
	 * "item". StickerGridActivity reads that key back in onActivityResult.
	 */
	private void intentData() {
		AnalyticsTracker.trackEventWithLabel(this, R.string.category_sticker, R.string.event_apply_sticker_id, id);
		Intent intent = getIntent();
		intent.putExtra("item", view.getItem());
		setResult(Activity.RESULT_OK, intent);
	}
	
	
	public void onClickActionItem() {
		if(isSeasonal) {
			// Seasonal screens go straight to sharing, and the others continue to background
			// selection.
			new SaveStickerTask(this, ShareActivity.class).execute();
		}else {
			new SaveStickerTask(this, BackgroundGridActivity.class).execute();
		}
	}
	
	@Override
	public void onClickShare() {
		new SaveStickerTask(this, ShareActivity.class).execute();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_up, R.anim.fade_out_transition);
		setNavigationIcon(R.drawable.btn_gnb_cancel);
		// The drag tip appears on every launch until the "sticker_view_guide" preference is true.
		if(!PreferenceStore.getInstance().getBoolean("sticker_view_guide", false)) {
			showGuide();
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_next, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onEdited(boolean isEdited) {
		this.isEdited = isEdited;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home only stores the result here. Closing the screen is left to the superclass
			// handling of the home item.
			if(isEdited && !isSeasonal) {
				intentData();
			}
			break;
		case R.id.menu_next:
			if(isClicked) {
				return false;
			}else {
				isClicked = true;
				onClickActionItem();
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from a screen opened by a save task.
		view.showOutline(true);
	}
	
	private void showGuide() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.dialot_title_tip)
				.setMessage(R.string.dialog_msg_drag_face)
				.setPositiveButton(android.R.string.ok, new StickerGuideListener(this))
				.show();
	}
	

}
