/*
 * Describes one background category read from JSON. It holds either a list of solid colors, when
 * the id is "colors", or a list of image file names with matching thumbnail names. The title is
 * chosen by language code. getBackgroundPath resolves a file name to the local backgrounds folder
 * when the file exists there, and to the remote URL otherwise. The no-argument and recommendBg
 * constructors leave all parsed fields null.
 */
package com.galnovik.selfiesta.data;

import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.config.RemoteUrls;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Background implements Serializable {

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

	public Background(String recommendBg) {
		this.recommendBg = recommendBg;
	}

	public Background(JsonObject o, String langCode) {
		id = o.get("id").getAsString();
		setTitles(o, langCode);
		if (o.has("description"))
			description = o.get("description").getAsString();
		// Only the id "colors" takes the color branch, and then files and thumbs stay null. For
		// every other id, colors stays null.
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

	/**
	 * Components are rounded here rather than truncated as in Avatar: 0.5 gives 128 (127.5
	 * rounded), where Avatar would give 127.
	 */
	private void setColors(JsonObject o) {
		colors = new ArrayList<Integer>();
		JsonArray colorsArray = o.get("colors").getAsJsonArray();
		Iterator<JsonElement> colorIterator = colorsArray.iterator();
		while (colorIterator.hasNext()) {
			JsonElement colorVal = colorIterator.next();
			JsonArray a = colorVal.getAsJsonArray();
			int r = Math.round(a.get(0).getAsFloat() * 255);
			int g = Math.round(a.get(1).getAsFloat() * 255);
			int b = Math.round(a.get(2).getAsFloat() * 255);
			int al = Math.round(a.get(3).getAsFloat() * 255);
			int color = Color.argb(al, r, g, b);
			colors.add(color);
		}
	}

	private void setFiles(JsonObject o) {
		JsonArray files = o.get("files").getAsJsonArray();
		thumbs = new ArrayList<String>();
		this.files = new ArrayList<String>();

		for (JsonElement a : files) {
			String path = a.getAsString();
			// The t_ prefix goes on the whole path string, so "beach.jpg" becomes "t_beach.jpg"
			// and "sub/beach.jpg" becomes "t_sub/beach.jpg".
			String thumbnail = "t_" + path;
			thumbs.add(thumbnail);
			this.files.add(path);
		}
	}

	private void setTitles(JsonObject o, String lang) {
		JsonObject t = o.get("title").getAsJsonObject();
		// Falls back to the "en" title when t.has(lang) is false.
		if (t.has(lang)) {
			title = t.get(lang).getAsString();
		} else {
			title = t.get("en").getAsString();
		}
	}
}
