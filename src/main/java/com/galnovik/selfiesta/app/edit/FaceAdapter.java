/*
 * List adapter for face style thumbnails. getView looks each thumbnail up in BitmapCache under a
 * key built from its position and path. On a miss it starts a FaceThumbLoader, handing it this
 * adapter, to fill the row's image. setData stores the user's cut face, face data, skin color and
 * alpha in package-visible fields and refreshes the list, and a per-style preference drives each
 * row's "new" badge.
 */
package com.galnovik.selfiesta.app.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.selfiesta.data.Face;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.GlowImageView;
import com.galnovik.selfiesta.widget.RowFaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FaceAdapter extends BaseAdapter {

	private Activity activity;
	private List items;
	int height;
	Bitmap cutFace;
	UserFace userFace;
	Face faceData;
	int skinColor;
	int skinAlpha;

	public FaceAdapter(Activity activity) {
		this.activity = activity;
		items = new ArrayList();
		height = DisplayUtils.dpToPx(120.0);
	}

	/**
	 * Evicts the temp-prefixed path of each current item from the image loader; the list itself is
	 * left as it is.
	 */
	public void clear() {
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			Face data = (Face) iterator.next();
			ImageLoaderHelper.removeCachedImage(ImageUrls.addTempPrefix(data
					.getPath()));
		}
	}

	public int getCount() {
		return items.size();
	}

	public Face getItem(int position) {
		return (Face) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GlowImageView faceView = null;

		RowFaceView item = null;
		if (null == item)
			item = new RowFaceView(activity);

		Face data = getItem(position);
		// Key example: position 3 with path f.png becomes the temp-prefixed form of 3_f.png, so
		// the same style at another position is cached separately.
		String path = ImageUrls.addTempPrefix(new StringBuilder(String
				.valueOf(position)).append("_").append(data.getPath())
				.toString());
		faceView = item.getFaceView();
		if (data.isNew())
			faceView.setNew(PreferenceStore.getInstance().getBoolean(
					"style_new_" + data.getId(), true));
		else
			faceView.setNew(false);
		Bitmap bitmap = BitmapCache.getInstance().get(path);
		if (bitmap == null)
			new FaceThumbLoader(this, activity, data, path)
					.loadBitmap(path, faceView);
		else
			faceView.setImageDrawable(new BitmapDrawable(activity
					.getResources(), bitmap));
		return item;
	}

	public void setData(Bitmap cutFace, Face face, UserFace userFace,
			int skinColor, int skinAlpha) {
		this.cutFace = cutFace;
		faceData = face;
		this.userFace = userFace;
		this.skinColor = skinColor;
		this.skinAlpha = skinAlpha;
		notifyDataSetChanged();
	}

	/**
	 * The old items' cached images are evicted before the list is swapped; unlike setData, this
	 * does not call notifyDataSetChanged.
	 */
	public void setItems(List items) {
		clear();
		this.items = items;
	}

	/**
	 * Clears the style's badge flag only once, refreshing the list only if the flag was still
	 * true.
	 */
	public void setNew(int position) {
		Face data = (Face) items.get(position);
		String id = data.getId();
		boolean isNew = PreferenceStore.getInstance().getBoolean(
				"style_new_" + id, true);
		if (isNew) {
			PreferenceStore.getInstance().putBoolean("style_new_" + id, false);
			notifyDataSetChanged();
		}
	}
}
