package com.galnovik.selfiesta.data;

import com.google.a.r;
import com.google.a.w;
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
	 * o.a guard fails.
	 */
	public Accessory(w o) {
		id = o.b("id").c();
		path = LocalPaths.accessoriesDir
				+ o.b("path").c();
		kind = o.b("kind").c();
		if (o.a("skinColor"))
			skinColor = o.b("skinColor").h();
		if (o.a("point")) {
			r a = o.b("point").n();
			// Only the first two array entries are kept.
			point = new int[] { a.a(0).g(), a.a(1).g() };
		}
		if (o.a("topmost"))
			topmost = o.b("topmost").h();
		if (o.a("excludes")) {
			r a = o.b("excludes").n();
			// Has one slot per a.a(), filled in order.
			excludes = new String[a.a()];
			for (int i = 0; i < excludes.length; ++i) {
				excludes[i] = a.a(i).c();
			}

		}
		if (o.a("thumbnail"))
			this.thumbnail = LocalPaths.accessoriesDir
					+ o.b("thumbnail").c();
		if (o.a("new"))
			this.isNew = o.b("new").h();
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
