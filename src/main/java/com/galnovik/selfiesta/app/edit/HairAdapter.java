/*
 * Adapter for the hair row of the editor: it holds the hair items plus the face, skin and user
 * data needed to draw them. Each row gets a fresh RowHairView, a "new" badge controlled by a
 * per-hair preference, and a HairImageTask for its image. Changing the face or the item list first
 * evicts the cached temp images of the current items.
 */
package com.galnovik.selfiesta.app.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.selfiesta.data.Face;
import com.galnovik.selfiesta.data.Hair;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.GlowImageView;
import com.galnovik.selfiesta.widget.RowHairView;

import java.util.ArrayList;
import java.util.List;

public class HairAdapter extends BaseAdapter {
	Activity activity;
	private List hairItems;
	final int height;
	List hairColorList;
	Bitmap cutFace;
	int skinColor;
	int skinAlpha;
	Face faceData;
	UserFace userFace;
	String gender;
	
	public HairAdapter(Activity activity) {
		this.activity = activity;
		this.hairItems = new ArrayList();
		// Row height of 130 dp, converted to pixels once at construction.
		height = DisplayUtils.dpToPx(130.0);
	}
	
	public void changeData(Face faceData) {
		// Compared by reference, so only a different Face object evicts the images and refreshes
		// the rows.
		if (faceData != this.faceData) {
			clear();
			this.faceData = faceData;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Evicts only the cached temp images for each item's path; the item list itself is kept.
	 */
	public void clear() {
		for (Object object : hairItems) {
			Hair hair = (Hair) object;
			ImageLoaderHelper.removeCachedImage(ImageUrls.addTempPrefix(hair.getPath()));
		}
	}

	@Override
	public int getCount() {
		return hairItems.size();
	}

	@Override
	public Hair getItem(int position) {
		return (Hair) hairItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHairView view = null;
		if (null == view) {
			view = new RowHairView(activity);
		}
		Hair hairData = getItem(position);
		
		GlowImageView imageView = view.getHairView();
		if (hairData.isNew()) {
			// The badge shows while the preference "hair_new_<id>" is still at its default of
			// true.
			boolean visible = PreferenceStore.getInstance().getBoolean("hair_new_" + hairData.getId(), true);
			imageView.setNew(visible);
		} else {
			imageView.setNew(false);
		}
		// A new image task starts on every getView call.
		new HairImageTask(this, imageView, hairData).execute();
		return view;
	}
	
	public void setData(Bitmap cutFace, int skinColor, int skinAlpha, Face faceData, UserFace userFace, String gender) {
		this.cutFace = cutFace;
		this.skinColor = skinColor;
		this.skinAlpha = skinAlpha;
		this.faceData = faceData;
		this.userFace = userFace;
		this.gender = gender;
		// Unlike changeData, this does not evict cached images before redrawing.
		notifyDataSetChanged();
	}
	
	public void setHairColors(List hairColor) {
		hairColorList = hairColor;
	}
	
	public void setItems(List items) {
		// Evicts the old items' images while hairItems still holds them; no notify follows, so
		// rows refresh only on the next notifyDataSetChanged.
		clear();
		hairItems = items;
	}
	
	public void setNew(int position) {
		Hair hairData = (Hair) hairItems.get(position);
		String id = hairData.getId();
		
		PreferenceStore store = PreferenceStore.getInstance();
		boolean isNew = store.getBoolean("hair_new_" + id, true);
	
		// Stores false only once, and only for items flagged new, so the badge stays gone after
		// later calls.
		if (isNew && hairData.isNew()) {
			store.putBoolean("hair_new_" + id, false);
			notifyDataSetChanged();
		}
	}
}
