/*
 * Shows a two-column grid of sticker item images, with a select mode for checking items to save.
 * setData must run before the grid's first draw, because onDrawFinish builds the adapter from
 * sticker and userFace at that point. Until then the adapter is null, so the members that use it
 * depend on that first draw. checkArray holds one Boolean per item; the adapter creates it, and
 * the item taps, the select-all button and setSelectMode update it. Outside select mode, a tap
 * reaches the listener only once its cell image has drawn. The save button hands off to
 * LoadSelectedStickersTask.
 */
package com.galnovik.selfiesta.app.sticker;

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
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rensalor.view.LiveBlurGridView;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.data.StickerItem;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class StickerGridView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener, com.rensalor.view.OnDrawFinishListener {
	
	boolean isSelect = false;
	
	private LiveBlurGridView gridView;
	private boolean isInit = false;
	private FrameLayout flBottom;
	
	
	ItemGridAdapter adapter;
	
	ProgressBar progress;
	
	OnMiniListener listener;
	
	/**
	 * One flag per adapter position, shared with the adapter, which creates it and reads it in
	 * getView.
	 */
	List<Boolean> checkArray;
	
	/**
	 * Holds what the select button applies next, not what is currently selected. True means the
	 * next press checks every item.
	 */
	boolean isSelectedAll = true;
	
	private Button btSelect;
	
	private Button btSave;
	
	UserFace userFace;
	
	Bitmap cutFace;
	
	/**
	 * Each cell is rowWidth square. On a 1080 px wide screen at 3x density, 30 dp is 90 px, which
	 * gives (1080 - 90) / 2 = 495 px.
	 */
	int rowWidth;
	
	Sticker sticker;
	
	private boolean isThemeSticker;
	
	public StickerGridView(FragmentActivity activity) {
		super(activity);
		setContentView(R.layout.activity_sticker_grid);
		init();
	}
	
	private void changeSelectButton() {
		int selected = 0;
		for(Object o : checkArray) {
			selected += ((Boolean) o) ? 1 : 0;
		}
		
		// For example, with 4 items and all 4 checked, the label becomes "none" and the next press
		// unchecks everything. With 3 checked, the label stays "all" and the next press checks
		// every item.
		isSelectedAll = selected == adapter.getCount() ? true : false;
		
		int resId = 0;
		if(isSelectedAll) {
			resId = R.string.label_none;
			isSelectedAll = false;
		} else {
			resId = R.string.label_all;
			isSelectedAll = true;
		}
		
		btSelect.setText(resId);
		// Save is enabled only while at least one item is checked.
		btSave.setEnabled(checkArray.contains(true));
		
	}
	
	private void init() {
		int margin = DisplayUtils.dpToPx(30.0);
		rowWidth = (DisplayUtils.getScreenWidth() - margin) / 2;  
		
		gridView = (LiveBlurGridView) findViewById(R.id.activity_mini_gv_item);
		gridView.setOnItemClickListener(this);
		gridView.setOnDrawFinishedListener(this);
		
		flBottom = (FrameLayout) findViewById(R.id.fragment_mini_grid_bottom);
		progress = (ProgressBar) findViewById(R.id.fragment_mini_grid_progress);
		
		btSelect = (Button) findViewById(R.id.fragment_mini_grid_bt_all);
		btSelect.setOnClickListener(this);
		
		btSave = (Button) findViewById(R.id.fragment_mini_grid_bt_save);
		btSave.setOnClickListener(this);
	}
	
	public boolean isSelectMode() {
		return isSelect;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_mini_grid_bt_all:
			// Applies the pending action, then changeSelectButton recomputes the label and the
			// next action from the new counts.
			adapter.selectItems(isSelectedAll);
			changeSelectButton();
			break;
		case R.id.fragment_mini_grid_bt_save:
			new LoadSelectedStickersTask(this).execute();
			break;
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the process-wide BitmapCache, which drops cached images for every user of that
		// singleton, not just this grid.
		adapter.clear();
	}
	
	@Override
	public void onDrawFinish() {
		// The guard creates the adapter only once. Blur is turned off after that first draw and
		// turned back on only by select mode.
		if(!isInit) {
			gridView.setEnableBlur(false);
			adapter = new ItemGridAdapter(this, sticker, userFace);
			gridView.setAdapter(adapter);
			isInit = true;
		}
		
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(isSelect) {
			boolean checked = checkArray.get(position);
			checkArray.set(position, !checked);
			adapter.notifyDataSetChanged();
			changeSelectButton();
		}else {
			FrameLayout cell = (FrameLayout) view;
			// Depends on the row_sticker_grid layout: the image sits in the cell's second child,
			// which is a FrameLayout, at its first child.
			FrameLayout imageFrame = (FrameLayout) cell.getChildAt(1);
			RoundedImageView image = (RoundedImageView) imageFrame.getChildAt(0);
			// Taps on a cell whose image has not yet drawn are ignored.
			if(image.hasDrawn()) {
				listener.onClickSticker(position);
			}
		}
		
		
	}
	
	public void setData(Sticker sticker, UserFace userFace, boolean isThemeSticker) {
		this.sticker = sticker;
		this.userFace = userFace;
		this.isThemeSticker = isThemeSticker;
		cutFace = BitmapUtils.decodeBytes(userFace.getFaceData());
	}
	
	public void setItem(StickerItem item, int position) {
		adapter.setItem(item, position);
	}
	
		
	public void setOnMiniListener(OnMiniListener listener) {
		this.listener = listener;
	}

	
	public void setProgressBar(boolean visible) {
		progress.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public void setSelectMode(boolean isSelect) {
		this.isSelect = isSelect;
		// Blur is enabled only while selecting.
		gridView.setEnableBlur(isSelect);
		// 체크 모드가 꺼질 때 
		if(!isSelect) {
			adapter.initCheck();
		}
		// Reset together with the "all" label, so the first press after entering or leaving select
		// mode checks every item.
		isSelectedAll = true;
		// INVISIBLE rather than GONE keeps the bottom bar's space, so the grid does not shift when
		// the mode changes.
		flBottom.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
		btSelect.setText(R.string.label_all);
		adapter.notifyDataSetChanged();
	}
	
	
	public static interface OnMiniListener {
		void onClickSticker(int position);
		void onClickSave(List bitmaps, List stickerIds);
	}
	
	public class ItemGridAdapter extends BaseAdapter {
		
		final StickerGridView stickerGridView;
		private LayoutInflater inflater;
		private List stickerItems;
		UserFace userFace;
		
		public ItemGridAdapter(StickerGridView stickerGridView, Sticker sticker, UserFace userFace) {
			this.stickerGridView = stickerGridView;
			inflater = LayoutInflater.from(stickerGridView.getContext());
			this.stickerItems = sticker.getItems();
			this.userFace = userFace;
			// Replaces the outer view's checkArray with one unchecked flag per item, so creating a
			// new adapter discards earlier selections.
			stickerGridView.checkArray = new ArrayList(stickerItems.size());
			for(int i=0; i<stickerItems.size(); i++) {
				stickerGridView.checkArray.add(false);
			}
		}
		
		public void clear() {
			BitmapCache.getInstance().clear();
		}
		
		@Override
		public int getCount() {
			return stickerItems.size();
		}
		
		@Override
		public StickerItem getItem(int position) {
			return (StickerItem) stickerItems.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Returns ids in grid order, for checked positions only.
		 */
		public List getSelectedStickerId() {
			List ids = new ArrayList();
			for(int i=0; i<stickerGridView.checkArray.size(); i++) {
				boolean isChecked = stickerGridView.checkArray.get(i);
				if(isChecked) {
					ids.add(getItem(i).getId());
				}
			}
			return ids;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ItemGridViewHolder holder;
			if(view == null) {
				view = inflater.inflate(R.layout.row_sticker_grid, parent, false);
				view.setLayoutParams(new AbsListView.LayoutParams(stickerGridView.rowWidth, stickerGridView.rowWidth));
				holder = new ItemGridViewHolder(this);
				holder.roundedImage = (RoundedImageView) view.findViewById(R.id.row_mini_grid_iv_circle);
				holder.progressBar = (ProgressBar) view.findViewById(R.id.row_mini_grid_progress);
				holder.imageView = (ImageView) view.findViewById(R.id.row_mini_grid_iv_selected);
				view.setTag(holder);
			}else {
				holder = (ItemGridViewHolder) view.getTag();
			}
			
			StickerItem stickerItem = getItem(position);
			
			final String parentId = stickerItem.getParentId();
			
			String bodyName = stickerItem.getBodyPath();
			
			final String bodyPath = Sticker.getStickerPath(parentId, bodyName);
			// getView caches and looks up bitmaps under this prefixed key rather than under the
			// path itself.
			final String key = ImageUrls.addTempPrefix(bodyPath);
			
			final Bitmap cached = BitmapCache.getInstance().get(key);
			
			// Clears any image left in a recycled cell before the new one is assigned.
			holder.roundedImage.setImageDrawable(null);
			
			// 스냅샷 이미지가 유지되고 있는 경우 
			if(cached != null) {
				holder.roundedImage.setImageDrawable(new BitmapDrawable(stickerGridView.getResources(), cached));
				holder.progressBar.setVisibility(View.GONE);
			}
			// 선택한 스티커인 경우 
			else if(stickerItem.isSnapShot()) {
				Bitmap snapshot = stickerItem.getSnapShot();
				holder.roundedImage.setImageBitmap(snapshot);
				// Caching the snapshot means later getView calls for this position take the cached
				// branch.
				BitmapCache.getInstance().put(key, snapshot);
			}
			
			// 기본 스티커인 경우
			else {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.preProcessor(new StickerGridBitmapProcessor(this, stickerItem, key))
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
				ImageLoaderHelper.displayWithProgressOptions(bodyPath, holder.roundedImage, holder.progressBar, options);
			}
			
			int visibility = View.GONE;
			boolean selected = false;
			// Check marks are shown only in select mode, and the checkArray flag decides their
			// selected state.
			if(stickerGridView.isSelect) {
				selected = stickerGridView.checkArray.get(position);
				visibility = View.VISIBLE;
			}
			holder.imageView.setVisibility(visibility);
			holder.imageView.setSelected(selected);
			
			return view;
		}
		
		public void initCheck() {
			// setSelectMode sets isSelectedAll back to true right after calling this.
			stickerGridView.isSelectedAll = false;
			for(int i=0; i<stickerItems.size(); i++) {
				stickerGridView.checkArray.set(i, false);
			}
		}
		
		public void selectItems(boolean selected) {
			for(int i=0; i<stickerItems.size(); i++) {
				stickerGridView.checkArray.set(i, selected);
			}
			notifyDataSetChanged();
		}
		
		public void setItem(StickerItem item, int position) {
			String bodyName = item.getBodyPath();
			String bodyPath = RemoteUrls.getStickerUrl(item.getParentId(), bodyName);
			String key = ImageUrls.addTempPrefix(bodyPath);
			// Drops the cached bitmap under the key built from the item's remote sticker URL, then
			// swaps in the new item and redraws.
			BitmapCache.getInstance().remove(key);
			stickerItems.set(position, item);
			notifyDataSetChanged();
		}
		
	}
	
}
