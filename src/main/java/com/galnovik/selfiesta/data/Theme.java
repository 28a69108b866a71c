package com.galnovik.selfiesta.data;

import com.google.a.w;

import java.io.Serializable;

public class Theme implements Serializable {

	public static final String NAME = "themes";
	private ThemeMe femaleMe;
	private String id;
	private boolean isNew;
	private ThemeMe maleMe;
	private ThemeMiniMe miniMe;

	/**
	 * Leaves every field null and isNew false.
	 */
	public Theme() {
		
	}
	
	/**
	 * "avatar" must hold both "female" and "male"; the mini-me comes from the top-level "sticker"
	 * object.
	 */
	public Theme(w json) {
		id = json.b("id").c();
		if (json.a("new")) {
			isNew = json.b("new").h();
		}

		final w avatar;
		final w female, male;
		final w sticker;

		avatar = json.b("avatar").m();
		female = avatar.b("female").m();
		femaleMe = new ThemeMe(female);

		male = avatar.b("male").m();
		maleMe = new ThemeMe(male);

		sticker = json.b("sticker").m();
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

	/**
	 * Inner, not static: each instance keeps a reference to its Theme, so serializing it alone
	 * also writes the enclosing Theme.
	 */
	public class ThemeMe implements Serializable {

		private String style;
		private String face;
		private String hair;
		private String background;

		public ThemeMe(w json) {
			style = json.b("style").c();
			face = json.b("face").c();
			hair = json.b("hair").c();
			background = json.b("background").c();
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

	/**
	 * Inner as well, with the same link to its Theme.
	 */
	public class ThemeMiniMe implements Serializable {

		private String id;
		private int male;
		private int female;
		private String background;

		public ThemeMiniMe(w json) {
			id = json.b("id").c();
			background = json.b("background").c();
			female = json.b("female").g();
			male = json.b("male").g();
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
