/*
 * Main style screen view: holds the avatar and sticker image views with their spinners and
 * forwards taps to the select listener. A tap counts only while that image's spinner is not
 * visible, and the recent gender is saved to preferences before the listener is called. Draw tasks
 * fill it through setAvatar, setSticker and setScaleValues, and isSetAvatar and isSetSticker let
 * the loading handler check that both images are shown.
 */
package com.galnovik.selfiesta.app.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.config.AssetKind;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.data.Sticker;
import com.galnovik.selfiesta.util.PreferenceStore;
import com.galnovik.selfiesta.widget.ScaleImageView;

public class MainView extends BaseView implements View.OnClickListener {

	private ScaleImageView ivAvatar;
	private ImageView ivSticker;
	
	/**
	 * Index into the shown sticker's item list, set by the sticker task from the theme's female or
	 * male value.
	 */
	private int genderPosition;
	
	private Sticker sticker;
	
	public OnSelectStyleListener listener;
	
	private ProgressBar progressAvatar;
	private ProgressBar progressSticker;
	
	private Gender gender;
	private AssetKind style;

	public MainView(Activity activity, Gender gender) {
		super(activity);
		
		setContentView(R.layout.fragment_main);
		
		style = AssetKind.Avatar;
		this.gender = gender;

		init();
	}

	private void init() {
		this.ivAvatar = (ScaleImageView) findViewById(R.id.fragment_style_iv_avatar);
		this.ivSticker = (ImageView) findViewById(R.id.fragment_style_iv_sticker);
		
		this.progressAvatar = (ProgressBar) findViewById(R.id.fragment_style_progress_avatar);
		this.progressSticker = (ProgressBar) findViewById(R.id.fragment_style_progress_sticker);
		
		this.ivAvatar.setOnClickListener(this);
		this.ivSticker.setOnClickListener(this);
	}
	
	private void saveRecentGender() {
		PreferenceStore.getInstance().putString("gender", gender.toString());
	}

	public int getGenderPosition() {
		return genderPosition;
	}

	public Sticker getSticker() {
		return sticker;
	}

	/**
	 * True once any drawable is set, which setAvatar does on every call.
	 */
	public boolean isSetAvatar() {
		return (ivAvatar.getDrawable() != null) ? true : false;
	}
	
	public boolean isSetSticker() {
		return (ivSticker.getDrawable() != null) ? true : false;
	}
	
	@Override
	public void onClick(View v) {
		
		// With no listener set, taps do nothing.
		if (listener != null) {

			switch (v.getId()) {

			case R.id.fragment_style_iv_avatar:
				// Ignored while the avatar spinner shows, so a tap during drawing reaches no
				// listener.
				if (progressAvatar.getVisibility() != View.VISIBLE) {
					
					saveRecentGender();
					listener.onSelectAvatar(gender);
				}
				break;

			case R.id.fragment_style_iv_sticker:
				if (progressSticker.getVisibility() != View.VISIBLE) {
					
					if (listener != null && style != null && gender != null) {
						saveRecentGender();
					}
					listener.onSelectSticker();
				}
				break;
			}
		}
	}

	public void setAvatar(Bitmap avatar) {
		ivAvatar.setImageDrawable(null);
		ivAvatar.setImageDrawable(new BitmapDrawable(getResources(), avatar));
	}

	public void setGenderPosition(int genderPosition) {
		this.genderPosition = genderPosition;
	}
	
	public void setOnSelectStyleListener(OnSelectStyleListener l) {
		listener = l;
	}
	
	/**
	 * Hidden spinners use GONE, so they take no layout space; the click checks test only for
	 * VISIBLE.
	 */
	public void setProgressAvatar(boolean visible) {
		progressAvatar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setProgressSticker(boolean visible) {
		progressSticker.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setScaleValues(float[] point) {
		ivAvatar.setScaleValues(point);
	}

	/**
	 * Two overloads: this one shows the drawn image, while the Sticker one only stores the model
	 * returned by getSticker.
	 */
	public void setSticker(Bitmap sticker) {
		ivSticker.setImageDrawable(null);
		ivSticker.setImageDrawable(new BitmapDrawable(getResources(), sticker));
	}

	public void setSticker(Sticker sticker) {
		this.sticker = sticker;
	}

	/**
	 * Implemented by the host to act on a tap; the gender passed is the view's own, fixed at
	 * construction.
	 */
	public interface OnSelectStyleListener {

		void onSelectAvatar(Gender gender);
		void onSelectSticker();
	}
}
