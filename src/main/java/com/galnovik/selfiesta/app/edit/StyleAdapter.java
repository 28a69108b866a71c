/*
 * Adapter for the style row: each row shows a style body drawn with the current face, hair, skin
 * and hair colour. Bitmaps are looked up in the shared BitmapCache by the temp-prefixed body path;
 * a miss starts a StyleAvatarTask for that row. A change of face or hair empties the whole cache,
 * so every row is drawn again.
 */
package com.galnovik.selfiesta.app.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.selfiesta.data.Face;
import com.galnovik.selfiesta.data.Hair;
import com.galnovik.selfiesta.data.Style;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapCache;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageUrls;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.GlowImageView;
import com.galnovik.selfiesta.widget.RowStyleView;

import java.util.ArrayList;
import java.util.List;

public class StyleAdapter extends BaseAdapter {
	private Activity activity;
	private List items;
	UserFace userFace;
	Hair hairData;
	Face faceData;
	int[] parentView;
	int skinColor;
	int skinAlpha;
	int hairColor;
	
	public StyleAdapter(Activity activity) {
		this.activity = activity;
		this.items = new ArrayList();
		// Target size for drawing a style avatar, 100 x 197 dp in pixels.
		this.parentView = new int[] { DisplayUtils.dpToPx(100.0), DisplayUtils.dpToPx(197.0) };
	}

	public boolean changeData(Face faceData, Hair hairData) {
		// Reference comparison; the return value tells the caller whether a redraw was triggered.
		if (this.faceData != faceData || this.hairData != hairData) {
			clear();
			this.faceData = faceData;
			this.hairData = hairData;
			notifyDataSetChanged();
			return true;
		}
		return false;
	}

	public void clear() {
		// Clears the whole shared cache, including bitmaps cached by other users of BitmapCache.
		BitmapCache.getInstance().clear();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Style getItem(int position) {
		return (Style) items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowStyleView view = new RowStyleView(activity);
		Style style = getItem(position);
		
		String key = ImageUrls.addTempPrefix(style.getBodyPath());
		GlowImageView siv = view.getItemView();
		if (style.isNew()) {
			boolean visible = PreferenceStore.getInstance().getBoolean("style_new_" + style.getId(), true);
			siv.setNew(visible);
		} else {
			siv.setNew(false);
		}
		Bitmap bm = BitmapCache.getInstance().get(key);
		if (bm == null) {
			new StyleAvatarTask(this, this.activity, style, key).loadBitmap(key, siv);
		} else {
			// Setting null first makes the view drop its old drawable before taking the new one.
			siv.setImageDrawable(null);
			siv.setImageDrawable(new BitmapDrawable(activity.getResources(), bm));
		}
		return view;
	}
	
	/**
	 * Stores the values and redraws every row.
	 */
	public void setData(UserFace userFace, Face faceData, Hair hairData, int skinColor, int skinAlpha, int hairColor) {
		this.userFace = userFace;
		this.faceData = faceData;
		this.hairData = hairData;
		this.skinColor = skinColor;
		this.skinAlpha = skinAlpha;
		this.hairColor = hairColor;
		// Unlike changeData, this does not clear BitmapCache, so rows whose key is already cached
		// keep showing the cached bitmap.
		notifyDataSetChanged();
	}
	
	public void setItems(List items) {
		// No notify here; the new items appear only after the next notifyDataSetChanged.
		this.items = items;
	}
	
	public void setNew(int position) {
		String id = getItem(position).getId();
		PreferenceStore store = PreferenceStore.getInstance();
		boolean visible = store.getBoolean("style_new_" + id, true);
		// Unlike HairAdapter, this does not check style.isNew(), so any style's flag is stored as
		// false on its first call.
		if (visible) {
			store.putBoolean("style_new_" + id, false);
			notifyDataSetChanged();
		}
	}

}
