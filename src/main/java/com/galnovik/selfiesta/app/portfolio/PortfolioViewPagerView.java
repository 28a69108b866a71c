/*
 * Cover view for one album page, showing a circular preview image, a title and an item count.
 * setAlbum draws its data from the metadata list for Avatars and from the image path list for
 * every other album. An empty list shows the default avatar drawable instead.
 */
package com.galnovik.selfiesta.app.portfolio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.data.Album;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.widget.CircleImageView;

import java.util.List;

public class PortfolioViewPagerView extends BaseView {
	private Activity activity;
	private CircleImageView ivCircle;
	private TextView tvTitle;
	private TextView tvCount;

	public PortfolioViewPagerView(FragmentActivity activity, ViewGroup container) {
		super(activity, container);
		this.activity = activity;
		setContentView(R.layout.fragment_portfolio_viewpager);
		ivCircle = (CircleImageView) findViewById(R.id.fragment_portfolio_iv_circle);
		tvTitle = (TextView) findViewById(R.id.fragment_portfolio_tv_title);
		tvCount = (TextView) findViewById(R.id.fragment_portfolio_tv_count);
	}

	public void setAlbum(Album album) {
		List meta = null;
		List images = null;
		Bitmap avatar;
		int count;
		String albumName = album.getAlbumName();
		// Avatars decode the first avatar's thumbnail right here with argument 1 and apply its
		// saved scale to the circle view.
		if (albumName.equals("Avatars")) {
			meta = album.getMetaDatas();
			count = meta.size();
			if (count > 0) {
				MetaData metaData = (MetaData) meta.get(0);
				avatar = MetaData.getAvatarFromLocalDir(metaData.getThumbnail(), 1);
				ivCircle.setScaleValues(metaData.getScalePosition());
				ivCircle.setImageDrawable(new BitmapDrawable(getResources(), avatar));
			} else {
				ivCircle.setBackgroundResource(R.drawable.shape_empty_avatar);
				ivCircle.setImageResource(R.drawable.img_avatar_default);
			}
		} else {
			images = album.getImages();
			count = images.size();
			if (count > 0) {
				// Other albums hand their first image path to ImageLoaderHelper with the circle
				// view as the target.
				ImageLoaderHelper.display((String) images.get(0), ivCircle);
			} else {
				ivCircle.setBackgroundResource(R.drawable.shape_empty_avatar);
				ivCircle.setImageResource(R.drawable.img_avatar_default);
			}
		}
		int titleId;
		// An album name matching none of the three falls back to the avatar title.
		if (albumName.equals("Avatars")) {
			titleId = R.string.title_avatar;
		} else if (albumName.equals("Stickers")) {
			titleId = R.string.title_sticker;
		} else if (albumName.equals("Gallery")) {
			titleId = R.string.label_gallery;
		} else {
			titleId = R.string.title_avatar;
		}
		tvTitle.setText(titleId);
		// Example: a Stickers album with 4 paths shows "4".
		tvCount.setText("" + count);
	}
}
