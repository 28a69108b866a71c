/*
 * Shows the items of one Sticker in a StickerGridView, opens StickerActivity for a tapped item,
 * and writes the returned item back into the grid. initData reads the "args" bundle, and
 * getLayoutResource builds the view from it. onCreate then sets the title, tracks the screen,
 * picks a blurred background and sets the view as content, so it needs both steps done. The select
 * menu item and the back key toggle the grid's select mode. onPrepareOptionsMenu relabels the menu
 * item to match. Saving the checked items arrives through onClickSave.
 */
package com.galnovik.selfiesta.app.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.data.Theme.ThemeMiniMe;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

import java.util.List;
import java.util.Random;

public class StickerGridActivity extends BaseActivity implements StickerGridView.OnMiniListener {
	
	/**
	 * Identifies the StickerActivity request, so onActivityResult accepts only its results.
	 */
	private static final int REQ_EDIT_MINI = 1010;
	
	StickerGridView view;
	
	private boolean isThemeSticker;
	Sticker sticker;
	private Theme theme;
	private UserFace userFace;
	
	private Bundle args;
	
	/**
	 * Index of the last tapped item. onActivityResult writes the returned item back at this index.
	 */
	int position;
	
	/**
	 * Set by setBlurBg and forwarded to StickerActivity as "background", so the edit screen shows
	 * the same blurred image.
	 */
	String bgPath;
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	@Override
	protected Object getLayoutResource() {
		view = new StickerGridView(this);
		view.setOnMiniListener(this);
		view.setData(sticker, userFace, isThemeSticker);
		return view;
	}

	@Override
	protected void initData() {
		args = getIntent().getBundleExtra("args");
		theme = (Theme) args.getSerializable("theme");
		sticker = (Sticker) args.getSerializable("style");
		userFace = (UserFace) args.getParcelable("userFace");
		// The misspelled key must match the one StickerListFragment writes. It defaults to true
		// when absent.
		isThemeSticker = args.getBoolean("is_theme_sitcker", true);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// StickerActivity returns RESULT_OK only after an edit on a non-seasonal screen, so a
		// cancelled edit leaves the grid cell unchanged.
		if(resultCode == Activity.RESULT_OK && requestCode == REQ_EDIT_MINI) {
			view.setItem((StickerItem) data.getSerializableExtra("item"), position);
		}
	}
	
	@Override
	public void onBackPressed() {
		// While selecting, back leaves select mode instead of closing the screen.
		if(view.isSelectMode()) {
			onClickActionItem();
		}else {
			super.onBackPressed();
		}
	}
	
	public void onClickActionItem() {
		if(view.isSelectMode()) {
			view.setSelectMode(false);
		}else {
			view.setSelectMode(true);
		}
		// Invalidating the menu makes onPrepareOptionsMenu run again and swap the label between
		// cancel and select.
		supportInvalidateOptionsMenu();
	}

	@Override
	public void onClickSave(List bitmaps, List stickerIds) {
		new SaveStickersTask(this, bitmaps, stickerIds).execute();
	}
	
	@Override
	public void onClickSticker(int position) {
		this.position = position;
		StickerItem item = (StickerItem) sticker.getItems().get(position);
		String id = item.getId();
		AnalyticsTracker.trackEventWithLabel(this, R.string.category_sticker, R.string.event_select_sticker_id, id);
		// The same bundle this activity received is extended and passed on, so StickerActivity
		// also gets "userFace". Each tap overwrites the keys set by the previous one.
		args.putSerializable("item", item);
		args.putSerializable("theme", theme);
		args.putString("id", id);
		args.putString("background", bgPath);
		Intent intent = new Intent(this, StickerActivity.class);
		intent.putExtra("args", args);
		startActivityForResult(intent, REQ_EDIT_MINI);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		setToolBarTitle(sticker.getTitle());
		AnalyticsTracker.trackScreenName(this, String.format(getString(R.string.screen_name_sticker), sticker.getId()));
		// Must come after getLayoutResource, since setBlurBg sets the background on the view.
		setBlurBg();
		setContentView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_select:
			onClickActionItem();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_select).setTitle(view.isSelectMode() ? android.R.string.cancel :  R.string.menu_select);
		return super.onPrepareOptionsMenu(menu);
	}
	
	public void setBlurBg() {
		List themes = BaseApplication.getInstance().getThemes();
		// The first item's parent id selects the theme, so the sticker must have at least one
		// item.
		String parentId = ((StickerItem) sticker.getItems().get(0)).getParentId();
		
		Bitmap bg = null;
		
		// Every matching theme loads and sets its background, so the last match wins.
		for(int i=0; i<themes.size(); i++) {
			Theme t = (Theme) themes.get(i);
			ThemeMiniMe mini = t.getMiniMe();
			String stickerId = mini.getId();
			if(stickerId.equals(parentId)) {
				bgPath = LocalPaths.backgroundsDir + mini.getBackground();
				bg = ImageLoaderHelper.loadBlurredBitmap(bgPath);
				view.setBackground(new BitmapDrawable(getResources(), bg));
			}
		}
		
		//  받은 테마가 없는 경우 
		if(bg == null) {
			ThemeMiniMe mini = ((Theme) themes.get(new Random().nextInt(themes.size()))).getMiniMe();
			bgPath = LocalPaths.backgroundsDir + mini.getBackground();
			bg = ImageLoaderHelper.loadBlurredBitmap(bgPath);
			view.setBackground(new BitmapDrawable(getResources(), bg));
		}
		
	}



}
