package com.galnovik.selfiesta.data;

import android.graphics.Bitmap;

import com.google.a.r;
import com.google.a.w;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;
import java.io.Serializable;

public class StickerItem implements Serializable {

	private static final long serialVersionUID = -6575753492172368055L;

	private String parentId;

	private String id;
	private String facePath;
	private String bodyPath;
	private int faceWidth;
	private float[] bottomLipPoint;
	private int faceAngle;
	private String[] emotions;
	private float[] values;
	private String snapShot;

	/**
	 * Only the first two entries of "bottomLipPoint" are read. faceAngle stays 0 and emotions
	 * stays null unless their branch runs.
	 */
	public StickerItem(w json, String parentId) {
		this.parentId = parentId;
		id = json.b("id").c();
		facePath = json.b("facePath").c();
		bodyPath = json.b("bodyPath").c();
		faceWidth = json.b("faceWidth").g();
		r pointArr = json.b("bottomLipPoint").n();
		bottomLipPoint = new float[]{pointArr.a(0).e(), pointArr.a(1).e()};

		if (json.a("faceAngle")) {
			faceAngle = json.b("faceAngle").g();
		}
		if (json.a("emotions")) {
			r emotionArr = json.b("emotions").n();
			int size = emotionArr.a();
			emotions = new String[size];

			for (int index = 0; index < size; index++) {
				emotions[index] = emotionArr.a(index).c();
			}
		}
	}

	public String getBodyPath() {
		return bodyPath;
	}

	public float[] getBottomLipPoint() {
		return bottomLipPoint;
	}

	public String[] getEmotions() {
		return emotions;
	}

	public int getFaceAngle() {
		return faceAngle;
	}

	public String getFacePath() {
		return facePath;
	}

	public int getFaceWidth() {
		return faceWidth;
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return this.parentId;
	}

	public Bitmap getSnapShot() {
		return ImageFiles.decodeFileFull(snapShot);
	}

	/**
	 * Null until setValues is called; the constructor never sets it.
	 */
	public float[] getValues() {
		return values;
	}
	
	/**
	 * True once setSnapShot has stored a file path; getSnapShot reads from that path.
	 */
	public boolean isSnapShot() {
		return this.snapShot != null;
	}

	/**
	 * Saves the bitmap as PNG and keeps only the file's absolute path, so no bitmap is held in a
	 * field.
	 */
	public void setSnapShot(Bitmap bmp) {
		File file = ImageFiles.saveToPictures(bmp, Bitmap.CompressFormat.PNG);
		snapShot = file.getAbsolutePath();
	}

	public void setValues(float[] values) {
		this.values = values;
	}
}
