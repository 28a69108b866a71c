/*
 * Full-screen pager over the items of one album, opened with the album and a start position in its
 * extras. The current item can be deleted, shared or, for Avatars, edited, and taps toggle the
 * toolbar. When isDeleted is set, back or home returns the album with the adapter's remaining
 * items as the result. Deleting the last item returns it at once. position tracks the page for the
 * title and for Avatars background tasks.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.app.common.ShareActivity.ShareType;
import com.galnovik.selfiesta.app.edit.FaceEditWithMetaActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.data.MetaGallery;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.widget.HackyViewPager;
import com.galnovik.selfiesta.widget.OnTapListener;

import java.util.List;

public class ViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, OnTapListener {
	/**
	 * Bundle key for keeping the pager's lock state across recreation.
	 */
	private static final String ISLOCKED_ARG = "isLocked";
	private HackyViewPager viewPager;
	PortfolioPagerAdapter adapter;
	/**
	 * Current page index, seeded from the "position" extra and then updated while scrolling and on
	 * selection.
	 */
	int position;
	List themeList;
	String albumName;

	View view;
	/**
	 * When true, leaving through back or home goes through onIntentResult so the caller receives
	 * the edited album.
	 */
	boolean isDeleted = false;
	private Album album;
	/**
	 * Whether the toolbar is visible; onTap flips it.
	 */
	private boolean isShown = true;

	private boolean isViewPagerActive() {
		return (viewPager != null && viewPager instanceof HackyViewPager);
	}

	/**
	 * Writes the adapter's remaining items back into the album, as metadata for Avatars and image
	 * paths otherwise. It then returns the album with the isDeleted flag as an OK result and
	 * closes the screen.
	 */
	final void onIntentResult() {
		Intent intent = new Intent();
		intent.putExtra("isDeleted", isDeleted);
		if (albumName.equals("Avatars")) {
			album.setMetaDatas((List) adapter.getItems());
		} else {
			album.setImages((List) adapter.getItems());
		}
		intent.putExtra("album", album);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void initData() {
		// position is 0 when the caller sent no "position" extra.
		Bundle args = getIntent().getExtras();
		album = (Album) args.getSerializable("album");
		position = args.getInt("position");
		albumName = album.getAlbumName();
		themeList = BaseApplication.getInstance().getThemes();
	}

	@Override
	protected Object getLayoutResource() {
		view = LayoutInflater.from(this).inflate(R.layout.activity_view_pager, null);
		return view;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (isViewPagerActive()) {
			outState.putBoolean(ISLOCKED_ARG, viewPager.isLocked());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
		viewPager = (HackyViewPager) findViewById(R.id.activity_view_pager_vp);
		findViewById(R.id.activity_viewpager_bt_delete).setOnClickListener(this);
		findViewById(R.id.activity_viewpager_bt_share).setOnClickListener(this);
		// The adapter is set before setCurrentItem so the start position exists in the pager.
		adapter = new PortfolioPagerAdapter(this, album);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
		viewPager.setOnTapListener(this);
		viewPager.setCurrentItem(position);
		// setCurrentItem to a nonzero start fires onPageSelected, which starts the Avatars
		// background task. Page 0 causes no selection change, so onCreate starts the task itself.
		if (albumName.equals("Avatars") && position == 0) {
			new AvatarBackgroundTask(this).execute();
		} else if (albumName.equals("Stickers")) {
			view.setBackgroundResource(R.color.black_opacity_99);
		}
		if (savedInstanceState != null) {
			boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
			viewPager.setLocked(isLocked);
		}
		// Example: start position 2 in a 5-item album shows "3/5".
		setToolBarTitle((position + 1) + "/" + adapter.getCount());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only the Avatars album gets the edit menu.
		if (albumName.equals("Avatars")) {
			getMenuInflater().inflate(R.menu.menu_edit, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home returns the edited album only when something was deleted; the base class is
			// called in either case.
			if (isDeleted) {
				onIntentResult();
			}
			break;
		case R.id.menu_edit:
			onClickActionItem();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Bundle args;
		Intent intent;
		switch (v.getId()) {
		case R.id.activity_viewpager_bt_delete:
			// Both titles use quantity 1, and Avatars swap in the avatar wording.
			String title = getResources().getQuantityString(R.plurals.dialog_delete_picture, 1, 1);
			if (albumName.equals("Avatars")) {
				title = getResources().getQuantityString(R.plurals.dialog_delete_avatar, 1, 1);
			}

			new AlertDialog.Builder(this).setTitle(title)
					.setPositiveButton(android.R.string.ok, new ViewPagerDeleteClickListener(this))
					.setNegativeButton(android.R.string.cancel, new ViewPagerDismissClickListener(this)).show();
			break;
		case R.id.activity_viewpager_bt_share:
			args = new Bundle();
			ShareType type = null;
			if (albumName.equals("Avatars")) {
				AnalyticsTracker.trackEvent(this, R.string.category_portfolio_avatar, R.string.event_share);
				type = ShareType.Avatar;
				MetaData metaData = (MetaData) adapter.getCurrentItem();
				String styleId = metaData.getStyleId();
				args.putString("gender", metaData.getGender());
				args.putString("styleId", styleId);
				args.putString("avatar", metaData.getThumbnail());
			} else if (albumName.equals("Stickers")) {
				AnalyticsTracker.trackEvent(this, R.string.category_portfolio_sticker, R.string.event_share);
				type = ShareType.Sticker;
				String sticker = adapter.getCurrentPath().replace("file://", "");
				MetaGallery data = ImageFiles.readGalleryMeta(sticker);
				args.putString("sticker", sticker);
				args.putString("background", data != null ? data.getBackground() : null);
			} else if (albumName.equals("Gallery")) {
				AnalyticsTracker.trackEvent(this, R.string.category_portfolio_gallery, R.string.event_share);
				type = ShareType.Gallery;
				String path = adapter.getCurrentPath().replace("file://", "");
				MetaGallery data = ImageFiles.readGalleryMeta(path);
				args.putString("Gallery", path);
				args.putString("styleId", data != null ? data.getStyleId() : null);
			}
			// The share type travels as its enum ordinal.
			args.putInt("share_type", type.ordinal());
			intent = new Intent(this, ShareActivity.class);
			intent.putExtra("args", args);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Also updated mid-swipe, where it is the index of the first visible page.
		this.position = position;
	}

	@Override
	public void onPageSelected(int position) {
		this.position = position;
		// Each newly selected avatar page starts another background task.
		if (albumName.equals("Avatars")) {
			new AvatarBackgroundTask(this).execute();
		}
		setToolBarTitle((position + 1) + "/" + adapter.getCount());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onBackPressed() {
		// Back returns the edited album when something was deleted and behaves normally otherwise.
		if (isDeleted) {
			onIntentResult();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}

	@Override
	public void onTap() {
		if (!isShown) {
			showToolBar();
			isShown = true;
		} else {
			hideToolBar();
			isShown = false;
		}
	}

	/**
	 * Opens the face editor with the current avatar's metadata; it is called from the edit menu
	 * item, which only Avatars inflate.
	 */
	public void onClickActionItem() {
		AnalyticsTracker.trackEvent(this, R.string.category_portfolio_avatar, R.string.event_edit);
		Bundle args = new Bundle();
		MetaData metaData = (MetaData) adapter.getCurrentItem();
		args.putSerializable("meta_data", metaData);
		Intent intent = new Intent(this, FaceEditWithMetaActivity.class);
		intent.putExtra("args", args);
		startActivity(intent);

	}

}
