package com.galnovik.selfiesta.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galnovik.selfiesta.config.LocalPaths;

import java.io.Serializable;

public class Accessory implements Serializable {

	private String id;
	private String kind;
	private String path;
	private int[] point;
	private boolean skinColor;
	private boolean topmost;
	private String[] excludes;
	private String thumbnail;
	private boolean isNew;

	/**
	 * id, path and kind are read without a guard. The other fields keep false or null when their
	 * o.has guard fails.
	 */
	public Accessory(JsonObject o) {
		id = o.get("id").getAsString();
		path = LocalPaths.accessoriesDir
				+ o.get("path").getAsString();
		kind = o.get("kind").getAsString();
		if (o.has("skinColor"))
			skinColor = o.get("skinColor").getAsBoolean();
		if (o.has("point")) {
			JsonArray a = o.get("point").getAsJsonArray();
			// Only the first two array entries are kept.
			point = new int[] { a.get(0).getAsInt(), a.get(1).getAsInt() };
		}
		if (o.has("topmost"))
			topmost = o.get("topmost").getAsBoolean();
		if (o.has("excludes")) {
			JsonArray a = o.get("excludes").getAsJsonArray();
			// Has one slot per a.size(), filled in order.
			excludes = new String[a.size()];
			for (int i = 0; i < excludes.length; ++i) {
				excludes[i] = a.get(i).getAsString();
			}

		}
		if (o.has("thumbnail"))
			this.thumbnail = LocalPaths.accessoriesDir
					+ o.get("thumbnail").getAsString();
		if (o.has("new"))
			this.isNew = o.get("new").getAsBoolean();
	}

	// 악세사리아이디 리턴
	public String getId() {
		return id;
	}

	// 악세사리아류형 가지고오기 (안경..)
	public String getKind() {
		return kind;
	}

	// 악세사리아터포트 가지고오기
	public String getPath() {
		return path;
	}

	// 악세사리아의 점 얻기
	public int[] getPoint() {
		return point;
	}

	// 악세사리아축소상 얻기
	public String getThumbnail() {
		return thumbnail;
	}

	// New현시비트 가지고오기
	public boolean isNew() {
		return isNew;
	}

	public boolean isSkinColor() {
		return skinColor;
	}

	public boolean isTopmost() {
		return topmost;
	}

	public String[] getExcludes() {
		return excludes;
	}
}
