/*
 * Draws an album's avatars, stickers or gallery images as a square two-column grid and runs its
 * select-and-delete mode. setItems only stores the album; the adapter loads its items on the first
 * onDrawFinish, and refreshItems reloads them. checkArray holds one check flag per adapter item at
 * the same index: ItemGridAdapter.setItems rebuilds it, and remove deletes its entries together
 * with the items. In select mode, taps toggle flags and the All/None and Delete buttons follow
 * them. Otherwise taps, the New button and item opening go to the OnPortfolioItemClickListener.
 * albumName decides the item type (MetaData for Avatars, path strings otherwise) and which files
 * are deleted.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensalor.view.LiveBlurGridView;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PortfolioGridView extends BaseView implements View.OnClickListener,
		AdapterView.OnItemClickListener, com.rensalor.view.OnDrawFinishListener
{

	Album album;
	/**
	 * Index-aligned with the adapter's items; null until the adapter's setItems first runs, so
	 * initCheck, selectItems and getView in select mode depend on that having happened.
	 */
	List<Boolean> checkArray;

	private LiveBlurGridView gridView;

	private RelativeLayout llEmpty;
	private FrameLayout flBottom;

	final FragmentActivity activity;

	/**
	 * Side in pixels of each square cell, computed once in init.
	 */
	int rowWidth;
	String albumName;

	private Button btSelect;
	private Button btDelete;

	/**
	 * Keeps the first-draw loading in onDrawFinish from running on every later draw.
	 */
	private boolean isInit = false;
	/**
	 * The value the next All/None tap passes to selectItems; changeSelectButton sets it to the
	 * opposite of whether every item is checked.
	 */
	private boolean isSelectedAll = true;
	boolean isSelect = false;

	ItemGridAdapter adapter;
	OnPortfolioItemClickListener listener;

	// Padding 20dp for Sticker Image
	private int padding;

	public PortfolioGridView(FragmentActivity activity)
	{
		super(activity);

		this.activity = activity;
		setContentView(R.layout.activity_portfolio_grid);
		init();
	}

	private void changeSelectButton()
	{
		int checkedCount = 0;
		for (Boolean state : checkArray) {
			checkedCount = state ? checkedCount + 1 : checkedCount;
		}

		// An empty grid counts as all checked (0 == 0), so the button reads None.
		if (checkedCount == adapter.getCount()) {
			isSelectedAll = true;
		} else {
			isSelectedAll = false;
		}

		// Example: 3 items with 2 checked is not all checked, so the label is All and
		// isSelectedAll turns true, and the next tap checks all three.
		int displayLabel = isSelectedAll ? R.string.label_none : R.string.label_all;
		isSelectedAll = !isSelectedAll;
		btSelect.setText(displayLabel);

		// Delete is enabled only while at least one item is checked.
		btDelete.setEnabled(checkArray.contains(true));
	}

	private void init()
	{
		padding = DisplayUtils.dpToPx(20.0);

		// Two columns sharing the screen width minus 30dp of spacing
		int spacing = DisplayUtils.dpToPx(30.0);
		// With a 1080px screen and 30dp coming to 90px, each cell is (1080 - 90) / 2 = 495px wide
		// and tall.
		rowWidth = (DisplayUtils.getScreenWidth() - spacing) / 2;

		flBottom = (FrameLayout) findViewById(R.id.activity_portfolio_grid_fl_bottom);
		gridView = (LiveBlurGridView) findViewById(R.id.activity_portfolio_grid_gv_item);
		// Multiple choice is set on the grid, but the checks shown and deleted come from
		// checkArray.
		gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		gridView.setOnItemClickListener(this);
		gridView.setOnDrawFinishedListener(this);

		btSelect = (Button) findViewById(R.id.fragment_portfolio_grid_bt_all);
		btSelect.setOnClickListener(this);

		btDelete = (Button) findViewById(R.id.activity_portfolio_grid_bt_delete);
		btDelete.setOnClickListener(this);

		findViewById(R.id.activity_portfolio_grid_bt_new).setOnClickListener(this);

		llEmpty = (RelativeLayout) findViewById(R.id.activity_portfolio_ll_empty);

		// The adapter starts with an empty list until onDrawFinish or refreshItems calls its
		// setItems.
		adapter = new ItemGridAdapter(this);
		gridView.setAdapter(adapter);
	}

	private void setAvatar(MetaData metaData, CircleImageView civImage)
	{
		float[] scaleValues = metaData.getScalePosition();

		// The thumbnail is drawn at half the stored scale.
		civImage.setScaleValues(new float[] { scaleValues[0] * 0.5f, scaleValues[1] * 0.5f });

		// Avatar thumbnails are read from a folder named after the album inside the app's files
		// directory.
		String imageUrl = "file://" + BaseApplication.getInstance().getFilesDir() + "/" + albumName
				+ "/" + metaData.getThumbnail();

		// Select mode and normal mode use different ImageLoaderHelper calls for the same image.
		if (isSelect) {
			ImageLoaderHelper.displayScaled(imageUrl, civImage, R.drawable.img_avatar_default,
					ImageScaleType.IN_SAMPLE_POWER_OF_2);
		} else {
			ImageLoaderHelper.displayWithScaling(imageUrl, civImage, R.drawable.img_avatar_default,
					ImageScaleType.IN_SAMPLE_POWER_OF_2);
		}
	}

	final void setGallery(String path, ImageView civImage)
	{
		if (isSelect) {
			ImageLoaderHelper.displayWithPlaceholder(path, civImage, R.drawable.img_avatar_default);
		} else {
			ImageLoaderHelper.displayWithResource(path, civImage, R.drawable.img_avatar_default);
		}
	}

	final void setSticker(String path, ImageView civImage)
	{
		// Stickers get 20dp of padding on every side, unlike gallery images.
		civImage.setPadding(padding, padding, padding, padding);
		if (isSelect) {
			ImageLoaderHelper.displayWithPlaceholder(path, civImage, R.drawable.img_avatar_default);
		} else {
			ImageLoaderHelper.displayWithResource(path, civImage, R.drawable.img_avatar_default);
		}
	}

	public Album getAlbum()
	{
		// Set data for AlbumData
		if (albumName.equals("Avatars")) {
			album.setMetaDatas(album.getMetaDatas());
		} else if (albumName.equals("Stickers")) {
			album.setImages(album.getImages());
		} else if (albumName.equals("Gallery")) {
			album.setImages(album.getImages());
		}
		return album;
	}

	public int getItemCount()
	{
		return adapter.getCount();
	}

	public boolean isSelectMode()
	{
		return isSelect;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.fragment_portfolio_grid_bt_all:
			// Passes the value changeSelectButton left in isSelectedAll, then recomputes the label
			// from the new flags.
			adapter.selectItems(isSelectedAll);
			changeSelectButton();
			break;

		case R.id.activity_portfolio_grid_bt_new:
			listener.onClickNew();
			break;

		case R.id.activity_portfolio_grid_bt_delete:
			// The checked count picks the plural form and also fills the number into the dialog
			// title.
			int countNumber = 0;

			for (Boolean state : checkArray) {
				countNumber = state ? countNumber + 1 : countNumber;
			}

			String message = activity.getResources().getQuantityString(
					R.plurals.dialog_delete_picture, countNumber, countNumber);

			if (albumName.equals("Avatars")) {
				message = activity.getResources().getQuantityString(R.plurals.dialog_delete_avatar,
						countNumber, countNumber);
			}

			// OK hands off to GridDeleteClickListener and Cancel to GridDismissClickListener, both
			// built with this view.
			new AlertDialog.Builder(getContext()).setTitle(message)
					.setPositiveButton(android.R.string.ok, new GridDeleteClickListener(this))
					.setNegativeButton(android.R.string.cancel, new GridDismissClickListener(this))
					.show();

			break;
		}
	}

	@Override
	public void onDrawFinish()
	{
		// Items load only after the grid's first draw; blur is switched off then, and only select
		// mode turns it back on.
		if (!isInit) {
			gridView.setEnableBlur(false);
			adapter.setItems();

			// Null items
			if (adapter.getCount() == 0) {
				gridView.setVisibility(View.GONE);
				llEmpty.setVisibility(View.VISIBLE);
			}
			isInit = true;
		}

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		if (isSelect) {
			// In select mode a tap only toggles that item's flag, redraws and updates the buttons;
			// opening the item happens only outside select mode.
			checkArray.set(position, !checkArray.get(position));
			adapter.notifyDataSetChanged();
			changeSelectButton();

		} else {
			if (listener != null) {
				listener.onClickItem(album, position);
			}
		}
	}

	public void refreshItems(Album album)
	{
		this.album = album;
		// Reloads items from the new album and resets every check flag to false.
		adapter.setItems();
	}

	public void setItems(Album album)
	{
		// Only stores the album; albumName must be set here before any adapter method runs, since
		// they all branch on it.
		this.album = album;
		albumName = album.getAlbumName();
	}

	public void setOnPortfolioItemClickListener(OnPortfolioItemClickListener listener)
	{
		this.listener = listener;
	}

	public void setSelectMode(boolean isSelect)
	{
		this.isSelect = isSelect;
		gridView.setEnableBlur(isSelect);

		if (!isSelect) {
			// Leaving select mode clears all checks, so the next select mode starts with nothing
			// checked.
			adapter.initCheck();
		}

		// The bottom panel with All, Delete and New is visible only in select mode.
		flBottom.setVisibility(isSelect ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	public void setViewAfterDelete()
	{
		// Null items
		if (adapter.getCount() == 0) {
			gridView.setVisibility(View.GONE);
			llEmpty.setVisibility(View.VISIBLE);
			flBottom.setVisibility(View.GONE);
		}
	}

	public interface OnPortfolioItemClickListener
	{

		public void onClickItem(Album album, int position);

		public void onClickDelete();

		public void onClickNew();

	}

	public static class ItemGridAdapter extends BaseAdapter
	{
		private List items;
		private LayoutInflater inflater;

		final PortfolioGridView portfolioGridView;

		public ItemGridAdapter(PortfolioGridView portfolioGridView)
		{
			super();

			this.portfolioGridView = portfolioGridView;
			inflater = LayoutInflater.from(portfolioGridView.getContext());
			items = new ArrayList();
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public List getItems()
		{
			return items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			GridItemHolder gridItem;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, parent, false);
				// Every cell is made a rowWidth square; the holder keeps the found views so
				// recycled cells skip findViewById.
				convertView.setLayoutParams(new AbsListView.LayoutParams(portfolioGridView.rowWidth,
						portfolioGridView.rowWidth));

				gridItem = new GridItemHolder(portfolioGridView);
				gridItem.circleImageView = (CircleImageView) convertView
						.findViewById(R.id.list_item_iv_circle);
				gridItem.imageView = (ImageView) convertView.findViewById(R.id.list_item_iv_selected);

				convertView.setTag(gridItem);
			} else {
				gridItem = (GridItemHolder) convertView.getTag();
			}

			Object object = getItem(position);

			if (portfolioGridView.albumName.equals("Avatars")) {
				MetaData metaData = (MetaData) object;

				float[] scaleValues = metaData.getScalePosition();

				gridItem.circleImageView.setScaleValues(new float[] { scaleValues[0] * 0.5f,
						scaleValues[1] * 0.5f });

				String imageUrl = "file://" + BaseApplication.getInstance().getFilesDir() + "/"
						+ portfolioGridView.albumName + "/" + metaData.getThumbnail();

				// Cached avatar bitmaps are keyed by the prefixed URL; a hit is drawn at once, and
				// a miss goes to AvatarBitmapLoader with the same key.
				String imageKey = ImageUrls.addTempPrefix(imageUrl);
				Bitmap bitmap = BitmapCache.getInstance().get(imageKey);

				if (bitmap == null) {
					AvatarBitmapLoader bitmapLoader = new AvatarBitmapLoader(this,
							portfolioGridView.activity, metaData, imageKey);
					bitmapLoader.loadBitmap(imageUrl, gridItem.circleImageView);
				} else {
					gridItem.circleImageView.setImageDrawable(new BitmapDrawable(portfolioGridView
							.getResources(), bitmap));
				}
			} else if (portfolioGridView.albumName.equals("Stickers")) {
				portfolioGridView.setSticker((String) object, gridItem.circleImageView);

			} else if (portfolioGridView.albumName.equals("Gallery")) {
				portfolioGridView.setGallery((String) object, gridItem.circleImageView);
			}

			boolean isChecked = false;
			int checkState = View.GONE;

			// The check overlay shows only in select mode, and its selected state mirrors this
			// position's flag.
			if (portfolioGridView.isSelect) {
				isChecked = portfolioGridView.checkArray.get(position);
				checkState = View.VISIBLE;
			}

			gridItem.imageView.setVisibility(checkState);
			gridItem.imageView.setSelected(isChecked);

			return convertView;
		}

		public void initCheck()
		{
			// Resets as many flags as there are items, so checkArray must be at least as long as
			// items.
			for (int i = 0; i < items.size(); i++) {
				portfolioGridView.checkArray.set(i, false);
			}
		}

		public void remove()
		{
			// Walks from the end so each removal leaves the unvisited lower indices in place; with
			// items [a, b, c] and checks [false, true, true], i = 2 removes c, i = 1 removes b,
			// and a remains.
			for (int i = items.size() - 1; i >= 0; i--) {
				boolean isChecked = portfolioGridView.checkArray.get(i);
				if (isChecked) {
					if (portfolioGridView.albumName.equals("Avatars")) {
						MetaData metaData = (MetaData) items.get(i);
						// Delete Metadata info
						ImageFiles.deleteInternalFile("meta_data",
								metaData.getFileName());
						// Delete Avatar
						MetaData.deleteAvatarInLocalDir(metaData.getThumbnail());
						// Delete Face file
						MetaData.deleteUserFaceInLocalDir(metaData
								.getUserFacePath());
					} else if (portfolioGridView.albumName.equals("Stickers")) {
						ImageFiles.deleteAndScan((String) items.get(i));
					} else if (portfolioGridView.albumName.equals("Gallery")) {
						ImageFiles.deleteAndScan((String) items.get(i));
					}

					// The flag is removed together with its item to keep the two lists aligned.
					portfolioGridView.checkArray.remove(i);
					items.remove(i);
				}
			}
			initCheck();
			notifyDataSetChanged();
		}

		public void selectItems(boolean isSelected)
		{
			// Sets every flag to the same value, which is how both All and None are applied.
			for (int i = 0; i < items.size(); i++) {
				portfolioGridView.checkArray.set(i, isSelected);
			}
			notifyDataSetChanged();
		}

		public void setItems()
		{
			// A new list, as items may still be the album's own list from the last call.
			items = new ArrayList();

			// Avatars take the metadata list; Stickers and Gallery take the images list. Any other
			// name keeps the empty list.
			if (portfolioGridView.albumName.equals("Avatars")) {
				items = portfolioGridView.album.getMetaDatas();
			} else if (portfolioGridView.albumName.equals("Stickers")) {
				items = portfolioGridView.album.getImages();
			} else if (portfolioGridView.albumName.equals("Gallery")) {
				items = portfolioGridView.album.getImages();
			}

			// Rebuilt at the new item count with every flag false, so no old check carries over to
			// a reloaded list.
			portfolioGridView.checkArray = new ArrayList<>(items.size());

			for (int i = 0; i < items.size(); i++) {
				portfolioGridView.checkArray.add(false);
			}

			notifyDataSetChanged();
		}

	}
}
