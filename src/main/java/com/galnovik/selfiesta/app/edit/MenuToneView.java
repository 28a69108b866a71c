package com.galnovik.selfiesta.app.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.galnovik.selfiesta.R;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * Holds two horizontal single-choice lists, one for skin and one for hair colours. Clicks are
 * forwarded as positions to the OnColorListener.
 */
public class MenuToneView extends FrameLayout implements AdapterView.OnItemClickListener {
	private MenuToneView$ColorAdapter adapterHair;

	private MenuToneView$ColorAdapter adapterSkin;
	private HListView hlvHair;
	private HListView hlvSkin;
	private MenuToneView$OnColorListener listener;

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
		// Inflates into this frame. menu_tone_view must contain both list ids.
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
	
	/**
	 * Skin starts with its first entry checked. Hair gets no default here; use
	 * setDefaultColorIndex for that. Calling this again replaces both adapters.
	 */
	public void setColorData(List hairColors, List skinColors) {
		adapterSkin = new MenuToneView$ColorAdapter(this, getContext(), skinColors, false);
		hlvSkin.setAdapter(adapterSkin);
		hlvSkin.setItemChecked(0, true);

		adapterHair = new MenuToneView$ColorAdapter(this, getContext(), hairColors, true);
		hlvHair.setAdapter(adapterHair);
	}

	public void setDefaultColorIndex(int position) {
		hlvHair.setItemChecked(position, true);
	}

	public void setOnColorListener(MenuToneView$OnColorListener listener) {
		this.listener = listener;
	}

}
