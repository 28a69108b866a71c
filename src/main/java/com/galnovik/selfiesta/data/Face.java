/*
 * Parses one face record from JSON into a serializable value. It holds image paths under the faces
 * directory, gender, a face width, and a bottom-lip point that the avatar and sticker code use to
 * scale and align a user's photo.
 */
package com.galnovik.selfiesta.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galnovik.selfiesta.config.LocalPaths;

import java.io.Serializable;

public class Face implements Serializable {

	private boolean isNew;

	private String id;
	private String path;
	private String gender;
	private String overlay;
	private String shadow;
	private String darkShadow;

	/**
	 * Width in face-image pixels that a user's eye distance is scaled to.
	 */
	private int faceWidth;

	private int[] bottomLipPoint;


	public Face(JsonObject js) {
		this.id = js.get("id").getAsString();
		// The required keys are id, path, overlay, gender, faceWidth and bottomLipPoint; each
		// relative image path gets LocalPaths.facesDir prepended.
		this.path = LocalPaths.facesDir + js.get("path").getAsString();
		this.overlay = LocalPaths.facesDir + js.get("overlay").getAsString();
		this.gender = js.get("gender").getAsString();
		this.faceWidth = js.get("faceWidth").getAsInt();

		// Without "new", isNew stays false; a missing "shadow" or "darkShadow" leaves that path
		// null, which setFace treats as no shadow.
		if (js.has("new"))
			this.isNew = js.get("new").getAsBoolean();

		if (js.has("shadow"))
			this.shadow = LocalPaths.facesDir + js.get("shadow").getAsString();

		if (js.has("darkShadow"))
			this.darkShadow = LocalPaths.facesDir + js.get("darkShadow").getAsString();

		JsonArray lip = js.get("bottomLipPoint").getAsJsonArray();
		// Only the first two array values are read, as {x, y} in face-image pixels.
		bottomLipPoint = new int[] { lip.get(0).getAsInt(), lip.get(1).getAsInt() };

	}

	public int[] getBottomLipPoint() {
		return bottomLipPoint;
	}

	public String getDarkShadow() {
		return darkShadow;
	}

	public int getFaceWidth() {
		return faceWidth;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public String getOverlay() {
		return overlay;
	}

	public String getPath() {
		return path;
	}

	public String getShadow() {
		return shadow;
	}

	public boolean isNew() {
		return isNew;
	}
}
