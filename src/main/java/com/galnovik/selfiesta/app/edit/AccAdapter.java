/*
 * List adapter for accessory thumbnails, each shown in a newly built RowItemView and scaled to fit
 * a cell one sixth of the screen wide and half of 130dp high. A "new" badge is driven by a
 * per-accessory preference that setNew clears. setItems can drop one gender-specific pumpkin hat
 * entry and record a position whose row loads the accessory's thumbnail instead of its full path.
 */
package com.galnovik.selfiesta.app.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galnovik.selfiesta.data.Accessory;
import com.galnovik.selfiesta.util.DisplayUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.GlowImageView;
import com.galnovik.selfiesta.widget.RowItemView;

import java.util.ArrayList;
import java.util.List;

public class AccAdapter extends BaseAdapter {

	private Activity activity;
	private List items;
	private int pumpkinPosition;
	private int width;
	private int height;

	public AccAdapter(Activity activity) {
		this.activity = activity;
		items = new ArrayList();
		// Cell box example: a 1080px-wide screen gives a width of 180, and if 130dp is 390px the
		// height is 195.
		height = (int) (DisplayUtils.dpToPx(130.0) * 0.5F);
		width = DisplayUtils.getScreenWidth() / 6;
	}

	public int getCount() {
		return items.size();
	}

	public Accessory getItem(int position) {
		return (Accessory) items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GlowImageView itemView = null;

		RowItemView item = null;
		if (null == item) {
			item = new RowItemView(activity);
		}

		Accessory data = getItem(position);
		String path = data.getPath();
		itemView = item.getItemView();
		// The badge shows only for items flagged new whose stored flag has not been cleared by
		// setNew; the preference defaults to true.
		if(data.isNew())
			itemView.setNew(PreferenceStore.getInstance().getBoolean("acc_new_" + data.getId(), true));
		else
			itemView.setNew(false);
		// Only the row at pumpkinPosition uses the thumbnail; pumpkinPosition starts at 0 and
		// keeps its old value when setItems finds no match.
		Bitmap bitmap = ImageLoaderHelper.loadBitmap(pumpkinPosition == position ? data.getThumbnail() : path);
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		// The smaller ratio fits the bitmap into the box with its aspect kept. Example: 200x100 in a
		// 180x130 box gives ratios 1.3 and 0.9, so the result is 180x90.
		float heightRatio = (float) height / (float) bitmapHeight;
		float widthRatio = (float) width / (float) bitmapWidth;
		float ratio = Math.min(heightRatio, widthRatio);

		int newWidth = (int) (bitmapWidth * ratio);
		int newHeight = (int) (bitmapHeight * ratio);

		Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

		itemView.setImageDrawable(new BitmapDrawable(activity.getResources(),
				newBitmap));

		return item;
	}

	/**
	 * Removes the first matching pumpkin hat from the caller's own list, then stops. For a male
	 * list with the hat at index 5, pumpkinPosition becomes 5; for a female list with the hat at
	 * index 5, it becomes 4.
	 */
	public void setItems(List items, String gender) {

		for (int i = 0, size = items.size(); i < size; i++) {
			String id = ((Accessory) items.get(i)).getId();
			if (id.equals("77_acc_pumpkin_hat") && gender.equals("female")) {
				pumpkinPosition = i - 1;
				items.remove(i);
				break;
			} else if (id.equals("76_acc_pumpkin_hat") && gender.equals("male")) {
				pumpkinPosition = i;
				items.remove(i);
				break;
			}

		}
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Clears the badge only once: the list is refreshed only when the stored flag was still true.
	 */
	public void setNew(int position) {
		Accessory data = (Accessory) items.get(position);
		String id = data.getId();
		
		boolean isNew = PreferenceStore.getInstance().getBoolean("acc_new_" + id, true);
		if (isNew) {
			PreferenceStore.getInstance().putBoolean("acc_new_" + id, false);
			notifyDataSetChanged();
		}
	}
}
