/*
 * Parses a theme JSON object into a female and a male avatar setup and a mini-me sticker setup,
 * each built from its own sub-object. avatar.female, avatar.male and sticker are all required;
 * only "new" is optional. ThemeMe and ThemeMiniMe are inner classes, so each instance is bound to
 * its enclosing Theme and is serialized together with it.
 */
package com.galnovik.selfiesta.data;

import com.google.gson.JsonObject;

import java.io.Serializable;

public class Theme implements Serializable {

	public static final String NAME = "themes";
	private ThemeMe femaleMe;
	private String id;
	private boolean isNew;
	private ThemeMe maleMe;
	private ThemeMiniMe miniMe;

	/**
	 * Leaves every field at its default null or false.
	 */
	public Theme() {
		
	}
	
	public Theme(JsonObject json) {
		id = json.get("id").getAsString();
		if (json.has("new")) {
			isNew = json.get("new").getAsBoolean();
		}

		final JsonObject avatar;
		final JsonObject female, male;
		final JsonObject sticker;

		avatar = json.get("avatar").getAsJsonObject();
		female = avatar.get("female").getAsJsonObject();
		femaleMe = new ThemeMe(female);

		male = avatar.get("male").getAsJsonObject();
		maleMe = new ThemeMe(male);

		sticker = json.get("sticker").getAsJsonObject();
		miniMe = new ThemeMiniMe(sticker);
	}

	public ThemeMe getFemaleMe() {
		return femaleMe;
	}

	public String getId() {
		return id;
	}

	public ThemeMe getMaleMe() {
		return maleMe;
	}

	public ThemeMiniMe getMiniMe() {
		return miniMe;
	}

	public boolean isNew() {
		return isNew;
	}

	public class ThemeMe implements Serializable {

		private String style;
		private String face;
		private String hair;
		private String background;

		/**
		 * All four keys are required strings; a missing one makes get return null and getAsString
		 * throw.
		 */
		public ThemeMe(JsonObject json) {
			style = json.get("style").getAsString();
			face = json.get("face").getAsString();
			hair = json.get("hair").getAsString();
			background = json.get("background").getAsString();
		}

		public String getBackground() {
			return background;
		}

		public String getFace() {
			return face;
		}

		public String getHair() {
			return hair;
		}

		public String getStyle() {
			return style;
		}
	}

	public class ThemeMiniMe implements Serializable {

		private String id;
		private int male;
		private int female;
		private String background;

		/**
		 * female and male are read as ints, unlike the string values in ThemeMe, and all four keys
		 * are required.
		 */
		public ThemeMiniMe(JsonObject json) {
			id = json.get("id").getAsString();
			background = json.get("background").getAsString();
			female = json.get("female").getAsInt();
			male = json.get("male").getAsInt();
		}

		public String getBackground() {
			return background;
		}

		public int getFemale() {
			return female;
		}

		public String getId() {
			return id;
		}

		public int getMale() {
			return male;
		}
	}

}
