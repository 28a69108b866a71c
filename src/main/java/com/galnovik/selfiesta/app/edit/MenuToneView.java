/*
 * A frame holding two horizontal single-choice lists of colour swatches, one for skin and one for
 * hair. Clicks are passed to the registered OnColorListener as a position, with the list's id
 * choosing onSkinColor or onHairColor. setColorData must run before any check method, since it is
 * what gives each list its adapter. Each swatch bitmap is read from ImageLoaderHelper's cache or
 * built and then saved there.
 */
package com.galnovik.selfiesta.app.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.BitmapUtils;
import com.galnovik.selfiesta.util.ImageLoaderHelper;
import com.galnovik.selfiesta.widget.CircleImageView;
import com.galnovik.selfiesta.widget.RowToneView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class MenuToneView extends FrameLayout implements AdapterView.OnItemClickListener {
	private MenuToneView.ColorAdapter adapterHair;

	private MenuToneView.ColorAdapter adapterSkin;
	private HListView hlvHair;
	private HListView hlvSkin;
	private MenuToneView.OnColorListener listener;

	public MenuToneView(Context context) {
		super(context);
		init(context);
	}

	public MenuToneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MenuToneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context ctx) {
		// Inflates into this frame, so the lists are found under the returned root.
		View lay = inflate(ctx, R.layout.menu_tone_view, this);

		hlvSkin = (HListView) lay.findViewById(R.id.menu_colour_view_hlv_skin);
		hlvHair = (HListView) lay.findViewById(R.id.menu_colour_view_hlv_hair);

		hlvSkin.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		hlvHair.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

		hlvSkin.setOnItemClickListener(this);
		hlvHair.setOnItemClickListener(this);
	}
	
	public void checkHairColor(int position) {
		hlvHair.setItemChecked(position, true);
	}
	
	public void checkSkinColor(int position) {
		hlvSkin.setItemChecked(position, true);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// With no listener set, clicks only change the checked item.
		if (listener != null) {
			switch (parent.getId()) {
			case R.id.menu_colour_view_hlv_skin:
				listener.onSkinColor(pos);
				break;
			case R.id.menu_colour_view_hlv_hair:
				listener.onHairColor(pos);
				break;
			}
		}
	}
	
	public void setColorData(List hairColors, List skinColors) {
		adapterSkin = new MenuToneView.ColorAdapter(this, getContext(), skinColors, false);
		hlvSkin.setAdapter(adapterSkin);
		// Only the skin list gets a default check here; the hair list waits for
		// setDefaultColorIndex or checkHairColor.
		hlvSkin.setItemChecked(0, true);

		adapterHair = new MenuToneView.ColorAdapter(this, getContext(), hairColors, true);
		hlvHair.setAdapter(adapterHair);
	}

	public void setDefaultColorIndex(int position) {
		// Does the same as checkHairColor.
		hlvHair.setItemChecked(position, true);
	}

	public void setOnColorListener(MenuToneView.OnColorListener listener) {
		this.listener = listener;
	}

	public static class ColorAdapter extends ArrayAdapter {
		final MenuToneView toneView;
		/**
		 * For hair only: sample drawables in the same order as the hair colour list, indexed by
		 * position.
		 */
		private TypedArray hairSampleId;
		private boolean isHair;
		private String prefix;
		/**
		 * For skin only: a base bitmap that is tinted with each colour.
		 */
		private Bitmap baseColor;

		public ColorAdapter(MenuToneView toneView, Context context, List list, boolean isHair) {
			super(context, R.layout.row_item_tone, list);
			this.toneView = toneView;
			this.isHair = isHair;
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
					// A position with no entry in the array gives the resource id -1.
					bit = BitmapFactory.decodeResource(toneView.getResources(), hairSampleId.getResourceId(position, -1));
				} else {
					bit = BitmapUtils.tint(baseColor, color);
				}
				// Saved in the background so that later rows with the same colour find it in the
				// cache.
				ImageLoaderHelper.saveBitmapAsync(key, bit);
			}
			image.setImageDrawable(new BitmapDrawable(getContext().getResources(), bit));
			return view;
		}
	}

	public interface OnColorListener {
		/**
		 * Positions refer to the lists passed to setColorData.
		 */
		public void onSkinColor(int position);
		public void onHairColor(int position);
	}
}
