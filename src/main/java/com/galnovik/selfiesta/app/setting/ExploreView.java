/*
 * Displays the scraped images in a staggered grid whose cells keep each image's aspect ratio, with
 * a progress bar until data arrives and a blurred picture as the screen background. setImages
 * installs the adapter and hides the progress bar. Taps go to the registered OnClickImageListener
 * with the raw grid position, which equals the list index because this grid has no header.
 */
package com.galnovik.selfiesta.app.setting;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.etsy.android.grid.StaggeredGridView;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.data.ImageData;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

import java.util.List;

public class ExploreView extends BaseView implements AdapterView.OnItemClickListener {
	private final FragmentActivity activity;
	private StaggeredGridView gridView;
	private ImageAdapter adapter;
	private OnClickImageListener listener;
	private ProgressBar progressBar;

	protected ExploreView(FragmentActivity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.activity_explorer);
		progressBar = (ProgressBar) findViewById(R.id.activity_explorer_progress);
		gridView = (StaggeredGridView) findViewById(R.id.activity_explorer_grid);
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listener.onClickImage(position);
	}

	public void setBlurBg(String background) {
		// Loads the named file from the local backgrounds directory as a blurred bitmap and wraps
		// it as this view's background drawable.
		setBackground(new BitmapDrawable(getResources(), ImageLoaderHelper.loadBlurredBitmap(LocalPaths.backgroundsDir + background)));
	}

	public void setOnClickImageListener(OnClickImageListener listener) {
		this.listener = listener;
	}

	public void setImages(List<ImageData> list) {
		// Until this runs the grid has no adapter and the progress bar stays visible.
		adapter = new ImageAdapter(this, list);
		gridView.setAdapter(adapter);
		progressBar.setVisibility(View.GONE);
	}

	public interface OnClickImageListener {

		public abstract void onClickImage(int position);

	}

	public static class ImageAdapter extends BaseAdapter {
		final ExploreView exploreView;
		private final List<ImageData> list;

		public ImageAdapter(ExploreView exploreView, List<ImageData> list) {
			this.exploreView = exploreView;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list is shown as an empty grid rather than failing.
			return list != null ? list.size() : 0;
		}

		@Override
		public ImageData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageViewHolder viewHolder = null;
			// The holder is stored in the tag so recycled rows skip the view lookups.
			if (convertView == null) {
				convertView = exploreView.inflate(R.layout.row_explorer_image, null);
				viewHolder = new ImageViewHolder(this);
				viewHolder.image = (DynamicHeightImageView) convertView
						.findViewById(R.id.row_explorer_iv_image);
				viewHolder.progressBar = (ProgressBar) convertView
						.findViewById(R.id.row_explorer_progress);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ImageViewHolder) convertView.getTag();
			}

			ImageData imageData = getItem(position);
			int width = imageData.getWidth();
			int height = imageData.getHeight();
			// Height over width in floating point, e.g. 300 / 200 = 1.5, so the cell is laid out
			// one and a half times as tall as it is wide before the image itself arrives.
			viewHolder.image.setHeightRatio((float) height / (float) width);
			ImageLoaderHelper.display(imageData.getUrl(), viewHolder.image);

			return convertView;
		}
	}

}
