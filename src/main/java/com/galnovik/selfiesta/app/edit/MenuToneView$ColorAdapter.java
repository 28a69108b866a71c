package com.galnovik.selfiesta.app.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.widget.CircleImageView;
import com.galnovik.selfiesta.widget.RowToneView;

import java.util.List;

/**
 * Builds tone swatches. Hair swatches come from the hair_sample array by position. Skin swatches
 * are a base image tinted with the colour.
 */
public class MenuToneView$ColorAdapter extends ArrayAdapter {
	final MenuToneView toneView;
	private TypedArray hairSampleId;
	private boolean isHair;
	private String prefix;
	private Bitmap baseColor;

	public MenuToneView$ColorAdapter(MenuToneView toneView, Context context, List list, boolean isHair) {
		super(context, R.layout.row_item_tone, list);
		this.toneView = toneView;
		this.isHair = isHair;
		// Only the resource for the chosen mode is loaded; the other field stays null.
		if (isHair) {
			prefix = "hair_color";
			hairSampleId = toneView.getResources().obtainTypedArray(R.array.hair_sample);
		} else {
			prefix = "skin_color";
			baseColor = BitmapFactory.decodeResource(toneView.getResources(), R.drawable.skin_color_base);
		}
	}

	@Override
	public Integer getItem(int position) {
		return (Integer) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowToneView view = new RowToneView(getContext());
		CircleImageView image = view.getToneImageView();

		int color = getItem(position);
		String key = "file://" + prefix + Math.abs(color) + ".jpg";
		Bitmap bit = ImageLoaderHelper.loadCachedBitmap(key);
		if (bit == null) {
			if (isHair) {
				// The hair colour list must follow the order of hair_sample. A missing entry gives
				// resource id -1.
				bit = BitmapFactory.decodeResource(toneView.getResources(), hairSampleId.getResourceId(position, -1));
			} else {
				bit = BitmapUtils.tint(baseColor, color);
			}
			ImageLoaderHelper.saveBitmapAsync(key, bit);
		}
		image.setImageDrawable(new BitmapDrawable(getContext().getResources(), bit));
		return view;
	}
}
