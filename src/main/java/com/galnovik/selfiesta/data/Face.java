package com.galnovik.selfiesta.data;

import com.google.a.r;
import com.google.a.w;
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

	private int faceWidth;

	private int[] bottomLipPoint;


	/**
	 * The guarded fields (new, shadow, darkShadow) keep false or null when the guard fails. All
	 * other keys are read unconditionally. Every path is prefixed with the faces directory.
	 */
	public Face(w js) {
		this.id = js.b("id").c();
		this.path = LocalPaths.facesDir + js.b("path").c();
		this.overlay = LocalPaths.facesDir + js.b("overlay").c();
		this.gender = js.b("gender").c();
		this.faceWidth = js.b("faceWidth").g();

		if (js.a("new"))
			this.isNew = js.b("new").h();

		if (js.a("shadow"))
			this.shadow = LocalPaths.facesDir + js.b("shadow").c();

		if (js.a("darkShadow"))
			this.darkShadow = LocalPaths.facesDir + js.b("darkShadow").c();

		r lip = js.b("bottomLipPoint").n();
		// Only the first two entries are read, as x and y in face-bitmap pixels.
		bottomLipPoint = new int[] { lip.a(0).g(), lip.a(1).g() };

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
