/*
 * Shows one album's items in a grid and handles its options menu, back navigation, and results
 * from the image pager. initData reads the album from the launching intent's "args" bundle;
 * getLayoutResource and onCreate then read album and albumName, so initData must run before both.
 * PortfolioGridView draws the grid and reports taps back through OnPortfolioItemClickListener. A
 * tap opens ViewPagerActivity for a result. A reported deletion sets isDelete, and this activity
 * then returns the updated album when it closes.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.util.AnalyticsTracker;

import java.util.List;

public class PortfolioGridActivity extends BaseActivity implements
		PortfolioGridView.OnPortfolioItemClickListener {

	/**
	 * Request code for image-pager launches from Stickers, Gallery and any other album name;
	 * onActivityResult then reads the album's images list.
	 */
	private final static int REQ_PAGER_GALLERY = 10101;
	/**
	 * Request code for image-pager launches from the Avatars album; onActivityResult then reads
	 * the album's metadata list instead of images.
	 */
	private final static int REQ_PAGER_ME = 102;

	private Bundle args;
	private Album album;

	private String albumName;

	/**
	 * Set once anything has been deleted, whether the pager reported it or onClickDelete ran; back
	 * or home then return the album with RESULT_OK.
	 */
	private boolean isDelete;

	private PortfolioGridView view;

	@Override
	protected Object getLayoutResource() {
		// Uses album, so initData must already have filled it; the grid itself stays empty until
		// the view's first onDrawFinish.
		view = new PortfolioGridView(this);
		view.setItems(album);
		view.setOnPortfolioItemClickListener(this);
		return view;
	}

	@Override
	protected void initData() {
		args = getIntent().getBundleExtra("args");
		album = (Album) args.getSerializable("album");
		albumName = album.getAlbumName();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result only changes anything when the pager reports "isDeleted"; otherwise the grid is
		// left as it was.
		if (resultCode == RESULT_OK) {
			// Refresh List
			isDelete = data
					.getBooleanExtra("isDeleted", false);
			switch (requestCode) {
			case REQ_PAGER_ME:
				if (isDelete) {
					album = (Album) data
							.getSerializableExtra("album");
					// Avatars keep their items in the metadata list, so emptiness is checked there
					// rather than in the images list.
					List metaDatas = album.getMetaDatas();
					view.refreshItems(album);

					if (metaDatas.size() == 0) {
						// An album emptied in the pager toggles select mode through onClickDelete
						// (which also marks isDelete), then swaps the grid for the empty layout.
						onClickDelete();
						view.setViewAfterDelete();
					}
				}
				break;
			case REQ_PAGER_GALLERY:
				if (isDelete) {
					album = (Album) data
							.getSerializableExtra("album");
					List medias = album.getImages();
					view.refreshItems(album);

					if (medias.size() == 0) {
						onClickDelete();
						view.setViewAfterDelete();
					}
				}
				break;
			}

		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves select mode (onClickActionItem toggles it off); only a second back
		// press leaves the screen.
		if (view.isSelectMode()) {
			onClickActionItem();
		} else if (isDelete) {
			// Sets RESULT_OK with the current album before finish, so the caller sees the
			// deletions.
			intentData();
			finish();
		} else {
			super.onBackPressed();
		}
	}

	public void onClickActionItem() {
		// Flips select mode; supportInvalidateOptionsMenu makes onPrepareOptionsMenu relabel the
		// item as Cancel or Select, or clear the menu when the album is empty.
		if (view.isSelectMode()) {
			view.setSelectMode(false);
		} else {
			view.setSelectMode(true);
		}
		if (view.getItemCount() == 0) {
			hideMenu();
		}
		supportInvalidateOptionsMenu();
	}

	/**
	 * Use for show/hide bottom panel
	 */
	@Override
	public void onClickDelete() {
		// Marks the album as changed before toggling select mode, so leaving the screen later
		// returns the updated album.
		isDelete = true;
		onClickActionItem();
	}

	/**
	 * Use for show image in primary image pager
	 */
	@Override
	public void onClickItem(Album album, int position) {
		// Avatars switch to REQ_PAGER_ME; Stickers, Gallery and any other name keep
		// REQ_PAGER_GALLERY.
		int reqCode = REQ_PAGER_GALLERY;

		if (albumName.equals("Avatars")) {
			reqCode = REQ_PAGER_ME;

		} else if (albumName.equals("Stickers")) {

		}

		Intent intent = new Intent(this, ViewPagerActivity.class);
		intent.putExtra("album", album);
		intent.putExtra("position", position);
		startActivityForResult(intent, reqCode);
	}

	/**
	 * Returns to MainActivity in select mode
	 */
	@Override
	public void onClickNew() {
		// FLAG_ACTIVITY_CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity on the
		// stack, handing it selectMode=true, and this screen then finishes.
		Bundle args = new Bundle();
		args.putBoolean("selectMode", true);
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("args", args);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);

		sendScreenName();

		// Any name other than the three known ones keeps the avatar title.
		int titleRes = R.string.title_avatar;

		if (albumName.equals("Avatars")) {
			titleRes = R.string.title_avatar;
		} else if (albumName.equals("Stickers")) {
			titleRes = R.string.title_sticker;
		} else if (albumName.equals("Gallery")) {
			titleRes = R.string.label_gallery;
		}
		setToolBarTitle(titleRes);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_select, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_select:
			onClickActionItem();
			break;
		case android.R.id.home:
			// Home sets the result only; navigation itself is left to the base class call below.
			if (isDelete) {
				intentData();
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem = menu.findItem(R.id.menu_select);
		boolean hasItems = false;

		if (albumName.equals("Avatars")) {
			// Avatars are counted by metadata, every other album by images; with none, the whole
			// menu is cleared so Select cannot be shown.
			hasItems = album.getMetaDatas().size() > 0 ? true : false;
		} else {
			hasItems = album.getImages().size() > 0 ? true : false;
		}
		if (hasItems) {
			menuItem.setTitle(view.isSelectMode() ? android.R.string.cancel
					: R.string.menu_select);
		} else {
			menu.clear();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void finish() {
		super.finish();
		// Reverses the slide animations used in onCreate.
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	private void intentData() {
		Intent returnIntent = new Intent();
		// The album comes from the view, which holds the version replaced by the latest pager
		// result.
		returnIntent.putExtra("album", view.getAlbum());
		setResult(RESULT_OK, returnIntent);
	}

	/**
	 * Method use for send screenName based on albumName
	 */
	private void sendScreenName() {
		// An unrecognised album name leaves screenName at 0, and that value is passed to the
		// tracker.
		int screenName = 0;

		if (albumName.equals("Avatars")) {
			screenName = R.string.screen_name_portfolio_avatar;
		} else if (albumName.equals("Stickers")) {
			screenName = R.string.screen_name_portfolio_sticker;
		} else if (albumName.equals("Gallery")) {
			screenName = R.string.screen_name_portfolio_gallery;
		}

		AnalyticsTracker.trackScreen(this, screenName);
	}
}
