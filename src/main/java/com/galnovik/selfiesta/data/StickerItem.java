/*
 * Describes one sticker in a pack, parsed from a JSON object: face and body image paths, face
 * width, a two-value bottom-lip point, an optional face angle and optional emotion names. A
 * snapshot bitmap can be attached later. setSnapShot saves it as a PNG and keeps only the file
 * path, and getSnapShot decodes that file again on each call. values are set from outside and do
 * not come from the JSON.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;
import java.io.Serializable;

public class StickerItem implements Serializable {

	private static final long serialVersionUID = -6575753492172368055L;

	/**
	 * The id of the Sticker pack that built this item.
	 */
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
	 * id, facePath, bodyPath, faceWidth and bottomLipPoint are required, and only the first two
	 * entries of bottomLipPoint are used; faceAngle stays 0 and emotions stays null when absent.
	 */
	public StickerItem(JsonObject json, String parentId) {
		this.parentId = parentId;
		id = json.get("id").getAsString();
		facePath = json.get("facePath").getAsString();
		bodyPath = json.get("bodyPath").getAsString();
		faceWidth = json.get("faceWidth").getAsInt();
		JsonArray pointArr = json.get("bottomLipPoint").getAsJsonArray();
		bottomLipPoint = new float[]{pointArr.get(0).getAsFloat(), pointArr.get(1).getAsFloat()};

		if (json.has("faceAngle")) {
			faceAngle = json.get("faceAngle").getAsInt();
		}
		if (json.has("emotions")) {
			JsonArray emotionArr = json.get("emotions").getAsJsonArray();
			int size = emotionArr.size();
			emotions = new String[size];

			for (int index = 0; index < size; index++) {
				emotions[index] = emotionArr.get(index).getAsString();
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

	public float[] getValues() {
		return values;
	}
	
	/**
	 * True once setSnapShot has stored a file path.
	 */
	public boolean isSnapShot() {
		return this.snapShot != null;
	}

	public void setSnapShot(Bitmap bmp) {
		File file = ImageFiles.saveToPictures(bmp, Bitmap.CompressFormat.PNG);
		snapShot = file.getAbsolutePath();
	}

	public void setValues(float[] values) {
		this.values = values;
	}
}
