package com.galnovik.selfiesta.data;

import com.google.a.r;
import com.google.a.w;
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

	/**
	 * Paths are plain concatenations onto LocalPaths.stylesDir, so one of the two parts must
	 * supply the separator. Only two "facePoint" entries are read; accessories stays null when
	 * that key is missing.
	 */
	public Style(w json) {
		id = json.b("id").c();
		if (json.a("new")) {
			isNew = json.b("new").h();
		}
		// isNew and topMost default to false when their branch does not run.
		if (json.a("topmost")) {
			topMost = json.b("topmost").h();
		}
		gender = json.b("gender").c();

		String bodyFile = json.b("bodyPath").c();
		String clothesFile = json.b("clothesPath").c();
		bodyPath = LocalPaths.stylesDir + bodyFile;
		clothesPath = LocalPaths.stylesDir + clothesFile;

		r pointArr = json.b("facePoint").n();
		facePoint = new int[] { pointArr.a(0).g(), pointArr.a(1).g() };

		if (json.a("accessories")) {
			r pointArr2 = json.b("accessories").n();
			int size = pointArr2.a();
			accessories = new String[size];

			for (int index = 0; index < size; index++) {
				accessories[index] = pointArr2.a(index).c();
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
