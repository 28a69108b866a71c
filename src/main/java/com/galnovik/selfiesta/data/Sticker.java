/*
 * Builds a sticker pack from a JSON object. Only id and title are required; the title is chosen by
 * language with an English fallback. The item list is filled from a second JSON file that
 * ImageFiles reads by the pack id. Theme packs use readStickerJson, Seasonal packs use
 * readJsonFile, and Emotion packs get an empty list. getStickerPath resolves a resource to a local
 * asset path when that file exists, otherwise to a remote URL.
 */
package com.galnovik.selfiesta.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galnovik.selfiesta.config.LocalPaths;
import com.galnovik.selfiesta.config.RemoteUrls;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Sticker implements Serializable {

	public static final String CARDS = "cards";
	public static final String NAME = "mini";
	public static final String EMOTION_NAME = "sticker_emotions";

	private static final long serialVersionUID = -4329952918432754917L;

	public static String getStickerPath(String stickerId, String resName) {
		String path = LocalPaths.resolveAssetPath(stickerId, resName);
		if (!new File(path.replace("file://", "")).exists()) {
			path = RemoteUrls.getStickerUrl(stickerId, resName);
		}
		return path;
	}

	private String author;
	private String background;
	private String gender;

	private String id;

	private boolean isNew;
	private String price;
	private List stickerItems;
	private String title;

	/**
	 * Throws if "id" or "title" is missing, since those are read without a has() check; the other
	 * keys stay null or false when absent.
	 */
	public Sticker(JsonObject json, String language, StickerType type) {
		id = json.get("id").getAsString();

		if (json.has("new")) {
			isNew = json.get("new").getAsBoolean();
		}
		if (json.has("author")) {
			author = json.get("author").getAsString();
		}
		if (json.has("price")) {
			price = json.get("price").getAsString();
		}
		if (json.has("gender")) {
			gender = json.get("gender").getAsString();
		}
		if (json.has("background")) {
			background = json.get("background").getAsString();
		}
		setTitles(json, language);

		// The list is created before the type branches, so Emotion packs return an empty, non-null
		// list from getItems.
		stickerItems = new ArrayList();
		if (type == StickerType.Theme) {
			setThemeItems();
		} else if (type == StickerType.Seasonal) {
			setSeasonalItems();
		}
	}

	/**
	 * Expects the file to hold a JSON array of objects; each becomes a StickerItem with this
	 * pack's id as its parent, and a non-array root makes getAsJsonArray throw.
	 */
	private void setSeasonalItems() {
		
		String scriptSource = ImageFiles.readJsonFile(id);

		JsonParser parser = new JsonParser();
		JsonElement rootElement = parser.parse(scriptSource);
		JsonArray arr = rootElement.getAsJsonArray();
		Iterator iterator = arr.iterator();
		while (iterator.hasNext()) {
			JsonElement next = (JsonElement) iterator.next();
			JsonObject element = next.getAsJsonObject();
			StickerItem item = new StickerItem(element, id);
			stickerItems.add(item);
		}
	}

	/**
	 * Parses like setSeasonalItems; only the ImageFiles reader that supplies the JSON differs.
	 */
	private void setThemeItems() {
		
		String rawJson = ImageFiles.readStickerJson(id);

		final JsonParser parser = new JsonParser();
		JsonElement rootElement = parser.parse(rawJson);
		JsonArray arr = rootElement.getAsJsonArray();
		Iterator iterator = arr.iterator();
		while (iterator.hasNext()) {
			JsonElement next = (JsonElement) iterator.next();
			JsonObject element = next.getAsJsonObject();
			StickerItem item = new StickerItem(element, id);
			stickerItems.add(item);
		}		
	}

	/**
	 * With language "ko" and titles {"en":"Party"}, there is no "ko" key, so the title becomes
	 * "Party"; if "en" is missing too, get returns null and getAsString throws.
	 */
	private void setTitles(JsonObject json, String language) {
		final JsonObject titles = json.get("title").getAsJsonObject();
		if (titles.has(language)) {
			title = titles.get(language).getAsString();
		} else {
			title = titles.get("en").getAsString();
		}

	}

	public String getAuthor() {
		return author;
	}

	public String getBackground() {
		return background;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public List getItems() {
		return stickerItems;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setItems(List stickerItems) {
		this.stickerItems = stickerItems;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public enum StickerType {
		Theme, Emotion, Seasonal
	}
}
