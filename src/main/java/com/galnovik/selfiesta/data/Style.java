/*
 * Describes an avatar clothing style parsed from JSON: gender, body and clothes image paths, a
 * two-value integer face anchor point and optional accessory names. The "new" and "topmost" flags
 * default to false when absent, while id, gender, both paths and facePoint are required.
 */
package com.galnovik.selfiesta.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galnovik.selfiesta.config.LocalPaths;

import java.io.Serializable;

public class Style implements Serializable {

	private String[] accessories;
	private String bodyPath;
	private String clothesPath;
	private int[] facePoint;
	private String gender;
	private String id;
	private boolean isNew;
	private boolean topMost;

	public Style(JsonObject json) {
		id = json.get("id").getAsString();
		if (json.has("new")) {
			isNew = json.get("new").getAsBoolean();
		}
		if (json.has("topmost")) {
			topMost = json.get("topmost").getAsBoolean();
		}
		gender = json.get("gender").getAsString();

		// The JSON holds bare file names, and prefixing them with stylesDir here makes the getters
		// return full paths, e.g. "shirt.png" becomes stylesDir + "shirt.png".
		String bodyFile = json.get("bodyPath").getAsString();
		String clothesFile = json.get("clothesPath").getAsString();
		bodyPath = LocalPaths.stylesDir + bodyFile;
		clothesPath = LocalPaths.stylesDir + clothesFile;

		JsonArray pointArr = json.get("facePoint").getAsJsonArray();
		facePoint = new int[] { pointArr.get(0).getAsInt(), pointArr.get(1).getAsInt() };

		// accessories stays null, not empty, when the key is missing, so callers must check for
		// null.
		if (json.has("accessories")) {
			JsonArray accessoryArr = json.get("accessories").getAsJsonArray();
			int size = accessoryArr.size();
			accessories = new String[size];

			for (int index = 0; index < size; index++) {
				accessories[index] = accessoryArr.get(index).getAsString();
			}
		}
	}

	public String[] getAccessories() {
		return accessories;
	}

	public String getBodyPath() {
		return bodyPath;
	}

	public String getClothesPath() {
		return clothesPath;
	}

	public int[] getFacePoint() {
		return facePoint;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isTopMost() {
		return topMost;
	}

	public void setId(String id) {
		this.id = id;
	}
}
