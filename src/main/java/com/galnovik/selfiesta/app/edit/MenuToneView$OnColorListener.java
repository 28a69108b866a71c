package com.galnovik.selfiesta.app.edit;

/**
 * Receives the tapped position in the skin or hair colour list, not the colour value.
 */
public interface MenuToneView$OnColorListener {
	public void onSkinColor(int position);
	public void onHairColor(int position);
}
