/*
 * Describes a compose background: a BgType plus either an int color or an image path, depending on
 * which constructor built it. The field that was not supplied stays 0 or null.
 */
package com.galnovik.selfiesta.data;

import java.io.Serializable;

public class ComposeData implements Serializable {
	private int color;
	private String imagePath;
	private BgType bgType;

	public ComposeData(BgType bgType) {
		this.bgType = bgType;
	}

	public ComposeData(BgType bgType, int color) {
		this.bgType = bgType;
		this.color = color;
	}

	public ComposeData(BgType bgType, String imagePath) {
		this.bgType = bgType;
		this.imagePath = imagePath;
	}

	public BgType getBgType() {
		return bgType;
	}

	public int getColor() {
		return color;
	}

	// imagePath 얻기
	public String getImagePath() {
		return imagePath;
	}

	public enum BgType {
		Color, Camera, Gallery, Bitmap
	}
}
