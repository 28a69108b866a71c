/*
 * Shows one album as a two-column grid whose cells render either avatars from metadata or sticker
 * image paths, depending on whether the album name is "Avatars" or "Stickers". setItems stores the
 * album and then has the adapter take its list from it, so the album name must be set before the
 * adapter reads it. getView sizes each cell and hands drawing to setAvatar or setSticker. Avatar
 * thumbnails come from the bitmap cache or else a load task, while stickers go through the image
 * loader. Clicks reach the registered listener with the album and position, and an empty album
 * swaps the grid for an empty-state layout.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.widget.CircleImageView;
import java.util.ArrayList;
import java.util.List;

public class PortfolioView extends BaseView implements AdapterView.OnItemClickListener {
	private final FragmentActivity activity;
	private GridView gridView;
	private LinearLayout llEmpty;
	private PortfolioView.ItemGridAdapter adapter;
	private PortfolioView.OnPortfolioItemClickListener listener;

	Album album;
	/**
	 * The width in pixels of one square cell image.
	 */
	int rowWidth;
	/**
	 * Used as sticker inset, and half of it as the cell's top gap.
	 */
	int padding;
	String albumName;

	public PortfolioView(FragmentActivity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.fragment_portfolio);
		init();
	}

	private void init() {
		padding = DisplayUtils.dpToPx(20.0);
		int margin = DisplayUtils.dpToPx(30.0);
		// Two columns share the screen width minus the outer margin
		rowWidth = (DisplayUtils.getScreenWidth() - margin) / 2;
		gridView = (GridView) findViewById(R.id.fragment_portfolio_gridview);
		gridView.setOnItemClickListener(this);
		llEmpty = (LinearLayout) findViewById(R.id.fragment_portfolio_ll_empty);
		adapter = new PortfolioView.ItemGridAdapter(this);
		gridView.setAdapter(adapter);
	}

	final void setAvatar(MetaData metaData, CircleImageView avatarImageView) {
		String filePath = "file://" + BaseApplication.getInstance().getFilesDir() + "/" + albumName + "/" + metaData.getThumbnail();
		float[] point = metaData.getScalePosition();
		// The stored scale position is halved on both axes before it is given to the circle view.
		avatarImageView.setScaleValues(new float[]{point[0] * 0.5f, point[1] * 0.5f});

		// The same temp-prefixed key is used for the cache lookup and is handed to the load task.
		String cacheKey = ImageUrls.addTempPrefix(filePath);
		Bitmap bitmap = BitmapCache.getInstance().get(cacheKey);

		if (bitmap == null) {
			AvatarLoadTask avatarLoadTask = new AvatarLoadTask(this, activity, metaData, cacheKey);
			avatarLoadTask.loadBitmap(filePath, avatarImageView);

		} else {
			Drawable drawable = new BitmapDrawable(this.getResources(), bitmap);
			avatarImageView.setImageDrawable(drawable);
		}
	}


	final void setSticker(String filePath, ImageView stickerView) {
		// Insets the sticker by padding on every side within the circle view.
		stickerView.setPadding(padding, padding, padding, padding);

		// The default avatar image is passed as the placeholder resource.
		int placeHolder = R.drawable.img_avatar_default;
		ImageLoaderHelper.displayWithResource(filePath, stickerView, placeHolder);
	}

	public Album getAlbum() {
		// Needs setItems to have run first; with no album name this call throws.
		if (albumName.equals("Avatars")) {
			album.setMetaDatas(album.getMetaDatas());
		} else if (albumName.equals("Stickers")) {
			album.setImages(album.getImages());
		}
		return album;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// With no listener registered, clicks are ignored.
		if (listener != null) {
			listener.onClickItem(album, position);
		}
	}

	public void setItems(Album album) {
		this.album = album;
		albumName = album.getAlbumName();
		// The adapter reads album and albumName, so both are assigned first.
		adapter.setItems();
		// Only the empty case changes visibility here.
		if (adapter.getCount() == 0) {
			gridView.setVisibility(View.GONE);
			llEmpty.setVisibility(View.VISIBLE);
		}
	}

	public void setOnPortfolioItemClickListener(PortfolioView.OnPortfolioItemClickListener listener) {
		this.listener = listener;
	}

	public static class ItemGridAdapter extends BaseAdapter {
		final PortfolioView portfolioView;
		private LayoutInflater inflater;
		/**
		 * Holds MetaData objects for avatars or String paths for stickers, depending on the album
		 * name.
		 */
		private List items;

		public ItemGridAdapter(PortfolioView pView) {
			this.portfolioView = pView;
			inflater = LayoutInflater.from(pView.getContext());
			items = new ArrayList<MetaData>();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public List getItems() {
			return items;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			PortfolioViewHolder itemHolder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_list_item, parent, false);
				// The cell is rowWidth wide and rowWidth + padding / 2 tall, with the extra height
				// used as top padding. For example, rowWidth 495 and padding 60 give a 495 × 525
				// cell with a 30 px top gap.
				convertView.setLayoutParams(new AbsListView.LayoutParams(portfolioView.rowWidth, portfolioView.rowWidth + portfolioView.padding / 2));
				convertView.setPadding(0, portfolioView.padding / 2, 0, 0);

				itemHolder = new PortfolioViewHolder(this.portfolioView);
				itemHolder.avatarImage = (CircleImageView) convertView.findViewById(R.id.row_list_item_iv_circle);
				itemHolder.avatarImage.setLayoutParams(new FrameLayout.LayoutParams(portfolioView.rowWidth, portfolioView.rowWidth));

				// The holder is kept on the view so recycled cells skip the findViewById lookup.
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (PortfolioViewHolder) convertView.getTag();
			}

			Object object = getItem(position);

			// For any other album name, the recycled image is left as it was.
			if (portfolioView.albumName.equals("Avatars")) {
				MetaData metaData = (MetaData) object;
				portfolioView.setAvatar(metaData, itemHolder.avatarImage);

			} else if (portfolioView.albumName.equals("Stickers")) {
				String filePath = (String) object;
				portfolioView.setSticker(filePath, itemHolder.avatarImage);
			}
			return convertView;
		}

		public void setItems() {
			// For any album name other than the two known ones, items stays the cleared list, so
			// the grid reports zero items.
			items.clear();
			if (portfolioView.albumName.equals("Avatars")) {
				items = portfolioView.album.getMetaDatas();
			} else if (portfolioView.albumName.equals("Stickers")) {
				items = portfolioView.album.getImages();
			}
			// Tells the grid to redraw from the new list.
			notifyDataSetChanged();
		}

	}

	/**
	 * Receives the album and the clicked position, not the item itself.
	 */
	public interface OnPortfolioItemClickListener {
		public void onClickItem(Album album, int position);
	}
}
