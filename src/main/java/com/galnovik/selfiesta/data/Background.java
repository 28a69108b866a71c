package com.galnovik.selfiesta.data;

import android.graphics.Color;

import com.google.a.r;
import com.google.a.t;
import com.google.a.w;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.config.RemoteUrls;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Background implements Serializable {

	/**
	 * Fixed UID; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1786010020883654443L;
	private String id;
	private String title;
	private List<String> thumbs, files;
	private List<Integer> colors;
	private String description;
	private String recommendBg;

	public Background() {
	}

	public static String getBackgroundPath(String filename) {
		String backgroundPath = LocalPaths.backgroundsDir
				+ filename;

		File check = new File(backgroundPath.replace("file://", ""));
		return check.exists() ? backgroundPath : RemoteUrls
				.getBackgroundUrl(filename);
	}

	/**
	 * Only recommendBg is set; all other fields stay null.
	 */
	public Background(String recommendBg) {
		this.recommendBg = recommendBg;
	}

	public Background(w o, String langCode) {
		id = o.b("id").c();
		setTitles(o, langCode);
		if (o.a("description"))
			description = o.b("description").c();
		// id "colors" fills colors only. Any other id fills files and thumbs and leaves colors
		// null.
		if (id.equals("colors")) {
			setColors(o);
		} else {
			setFiles(o);
		}
	}

	public List<Integer> getColors() {
		return colors;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getFiles() {
		return files;
	}

	public String getId() {
		return id;
	}

	public String getRecommendBg() {
		return recommendBg;
	}

	public List<String> getThumbs() {
		return thumbs;
	}

	public String getTitle() {
		return title;
	}

	private void setColors(w o) {
		colors = new ArrayList<Integer>();
		r colorsArray = o.b("colors").n();
		Iterator<t> colorIterator = colorsArray.iterator();
		while (colorIterator.hasNext()) {
			t colorVal = colorIterator.next();
			r a = colorVal.n();
			int r = Math.round(a.a(0).e() * 255);
			int g = Math.round(a.a(1).e() * 255);
			int b = Math.round(a.a(2).e() * 255);
			int al = Math.round(a.a(3).e() * 255);
			int color = Color.argb(al, r, g, b);
			colors.add(color);
		}
	}

	private void setFiles(w o) {
		r files = o.b("files").n();
		thumbs = new ArrayList<String>();
		this.files = new ArrayList<String>();

		// thumbs and files are parallel by index, so "sky.jpg" gets the thumb "t_sky.jpg".
		for (t a : files) {
			String path = a.c();
			String thumbnail = "t_" + path;
			thumbs.add(thumbnail);
			this.files.add(path);
		}
	}

	private void setTitles(w o, String lang) {
		w t = o.b("title").m();
		// Falls back to the "en" title when t.a(lang) is false.
		if (t.a(lang)) {
			title = t.b(lang).c();
		} else {
			title = t.b("en").c();
		}
	}
}
