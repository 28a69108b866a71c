package com.galnovik.selfiesta.app.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensalor.view.BlurProcessor;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.data.ShareApp;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ShareUtils;

import java.util.List;

public class ShareView extends BaseView implements AdapterView.OnItemClickListener {

	public class ShareAdapter extends BaseAdapter {

		/**
		 * Grid positions map straight to indices in this list, including the two null slots added
		 * in the constructor.
		 */
		private List intentList = ShareUtils.getShareTargets("image/*");
		final ShareView shareView;

		public ShareAdapter(ShareView shareView) {
			super();
			this.shareView = shareView;
			// first slot is the gallery entry, last slot is "more"
			intentList.add(0, null);
			intentList.add(null);
		}

		@Override
		public int getCount() {
			return intentList.size();
		}

		@Override
		public ShareApp getItem(int position) {
			return (ShareApp) intentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated once and then recycled; the holder is stored in the row's tag so
			// later calls skip findViewById.
			ShareAdapterViewHolder holder;

			if (convertView == null) {
				convertView = ShareView.this.inflate(R.layout.row_share_app,
						null);
				holder = new ShareAdapterViewHolder(this);
				holder.label = (TextView) convertView
						.findViewById(R.id.row_share_app_tv_item);
				convertView.setTag(holder);
			} else
				holder = (ShareAdapterViewHolder) convertView.getTag();

			// A null entry is one of the two added slots: position 0 gets the gallery icon and
			// label, and any other null slot gets the more icon with an empty label.
			ShareApp item = (ShareApp) intentList.get(position);
			Drawable icon = null;
			CharSequence label = "";

			if (item != null) {
				label = item.getName();
				icon = getResources().getDrawable(item.getIcon());
			} else {
				if (position == 0) {
					icon = getResources().getDrawable(
							R.drawable.btn_share_cameraroll);
					label = getContext().getResources().getString(
							R.string.label_gallery);
				} else {
					icon = getResources().getDrawable(R.drawable.btn_share_more);
				}
			}

			holder.label.setText(label);

			// setCompoundDrawables needs explicit bounds, so the icon is sized to its intrinsic
			// width and height before it is placed above the text.
			icon.setBounds(0, 0, icon.getIntrinsicWidth(),
					icon.getIntrinsicHeight());

			holder.label.setCompoundDrawables(null, icon, null, null);

			return convertView;
		}
	}

	public interface OnShareListener {
		void onShare(int position, ShareApp shareApp);
	}

	private final FragmentActivity activity;
	private ShareAdapter adapter;

	private Bitmap blurBg;
	private GridView gvApps;
	private ImageView ivImage;
	private ProgressBar loadingView;
	public OnShareListener listener;

	private BlurProcessor blur;

	public ShareView(FragmentActivity activity) {
		super(activity);
		this.activity = activity;
		setContentView(R.layout.activity_share);
		blur = new BlurProcessor(activity);
		init();
	}

	private void init() {

		ivImage = (ImageView) findViewById(R.id.activity_share_iv_image);
		gvApps = (GridView) findViewById(R.id.activity_share_gv_apps);
		loadingView = (ProgressBar) findViewById(R.id.activity_share_progress);

		gvApps.setOnItemClickListener(this);
		adapter = new ShareAdapter(this);
		gvApps.setAdapter(adapter);
	}

	/**
	 * A missing drawable makes the cast's getBitmap call throw a NullPointerException, which is
	 * caught so the method returns null.
	 */
	public Bitmap getImage() {

		Bitmap bitmap = null;
		try {
			bitmap = ((BitmapDrawable) ivImage.getDrawable()).getBitmap();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// listener must be set before the first tap; the gallery and more slots arrive with a null
		// ShareApp, so receivers tell them apart by position, 0 for gallery and getCount() - 1 for
		// more.
		listener.onShare(position, adapter.getItem(position));
	}

	public void setBackground(String style, String gender) {

		List<Theme> themes = BaseApplication.getInstance().getThemes();

		for (Theme theme : themes) {

			Theme.ThemeMe me;

			// Only "male", in any letter case, selects the male variant; any other gender,
			// including an empty one, uses the female variant, and a null gender would throw here.
			if (gender.toLowerCase().equals("male")) {
				me = theme.getMaleMe();
			} else {
				me = theme.getFemaleMe();
			}

			// An empty or null style accepts the first theme; otherwise themes are skipped until
			// the chosen variant has the same style.
			if (!TextUtils.isEmpty(style)) {
				if (!style.equals(me.getStyle())) {
					continue;
				}
			}

			Bitmap bitmap = ImageLoaderHelper.loadBitmap(LocalPaths.backgroundsDir
					+ me.getBackground());

			if (bitmap != null) {
				// The blurred copy is kept in blurBg and drawn as the view's background.
				blurBg = BitmapBlur.blurBitmap(bitmap, 10);
				setBackground(new BitmapDrawable(getResources(), blurBg));
			} else {
				setBackgroundResource(R.drawable.bg_avatar);
			}
			// The loop stops at the first matching theme whether or not its background loaded, so
			// later themes are never tried; if none matches, the background is left as it was.
			break;
		}

	}

	public void setBlurBg(String imagePath) {

		if (!imagePath.contains("file://")) {
			imagePath = "file://" + imagePath;
		}
		Bitmap bitmap = ImageLoaderHelper.loadBitmap(imagePath);
		if (bitmap != null) {
			blurBg = blur.blurBitmap(bitmap, true);

			setBackground(new BitmapDrawable(getResources(), blurBg));
		} else {
			setBackgroundResource(R.drawable.bg_avatar);
		}
	}

	public void setImage(Bitmap bitmap) {
		ivImage.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	public void setOnShareListener(OnShareListener listener) {
		this.listener = listener;
	}

	public void setProgressBar(boolean visible) {
		loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setStickerBackground(String imagePath) {

		if (imagePath == null) {
			setBackgroundResource(R.drawable.bg_editbg);
		} else {
			Bitmap bitmap = ImageLoaderHelper.loadBitmap(imagePath);
			if (bitmap != null) {
				blurBg = blur.blurBitmap(bitmap, true);

				setBackground(new BitmapDrawable(getResources(), blurBg));
			} else {
				setBackgroundResource(R.drawable.bg_editbg);
			}
		}
	}

}
