/*
 * Builds remote asset URLs by appending fixed folder names and caller-supplied names to the base
 * URL; nothing is fetched here. The constants are computed once at class load. The methods
 * concatenate their arguments unchecked, so a null argument ends up as the text "null" inside the
 * URL.
 */
package com.galnovik.selfiesta.config;

import java.io.File;

public class RemoteUrls {
	public static String getBaseUrl() {
		return "http://assets.example/";
	}

	public static final String updatesUrl = getBaseUrl() + "updates/";
	public static final String resourcesZipUrl = updatesUrl
			+ "resources_whole.zip";
	public static final String updatesJsonUrl = updatesUrl + "updates.json";
	public static final String stickersUrl = getBaseUrl() + "stickers/";
	public static final String seasonalCardUrl = getBaseUrl()
			+ "seasonal_card/";
	public static final String seasonalCardsJsonUrl = getBaseUrl()
			+ "seasonal_card/cards.json";
	public static final String backgroundsUrl = getBaseUrl() + "backgrounds/";
	public static final String bannerJsonUrl = getBaseUrl() + "banner/banner.json";
	public static final String faqJsonUrl = getBaseUrl() + "faq/faq.json";

	/**
	 * Maps a thumbnail path to its full image by deleting every "thumb/t_" occurrence:
	 * "summer/thumb/t_beach.jpg" becomes backgroundsUrl + "summer/beach.jpg".
	 */
	public static String getBackgroundUrlFromThumb(String filepath) {
		String filename = filepath.replace("thumb/t_", "");
		return backgroundsUrl + filename;
	}

	public static String getBackgroundFileUrl(String subdir, String filename) {
		// File.separator serves as the URL separator here; on Android it is "/".
		return backgroundsUrl + subdir + File.separator + filename;
	}

	public static String getCardsButtonUrl() {
		return seasonalCardUrl + "cards_button.png";
	}

	public static String getBackgroundUrl(String filename) {
		return backgroundsUrl + filename;
	}

	/**
	 * Thumbnails sit in a thumb folder under the subdir: "summer" and "t_beach.jpg" give
	 * backgroundsUrl + "summer/thumb/t_beach.jpg".
	 */
	public static String getBackgroundThumbUrl(String subdir, String filename) {
		return backgroundsUrl + subdir + "/thumb/" + filename;
	}

	/**
	 * The kind names both the folder and the JSON file: "christmas" gives seasonalCardUrl +
	 * "christmas/christmas.json".
	 */
	public static String getSeasonalCardConfigUrl(String kind) {
		return seasonalCardUrl + kind + "/" + kind + ".json";
	}

	public static String getStickerUrl(String kind, String filename) {
		return stickersUrl + kind + File.separator + filename;
	}
	
	public static String getBannerUrl(String filename) {
		return getBaseUrl() + "banner/" + filename;
	}

	public static String getSeasonalCardUrl(String subdir, String filename) {
		return seasonalCardUrl + subdir + File.separator + filename;
	}

	/**
	 * One HTML page per country code: "help" and "KR" give the base URL + "faq/help/KR.html".
	 */
	public static String getFaqUrl(String filename, String countryCode) {
		return getBaseUrl() + "faq/" + filename + "/" + countryCode + ".html";
	}
}
