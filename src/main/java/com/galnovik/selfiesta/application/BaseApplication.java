/*
 * Application subclass that sets up app-wide state at startup. onCreate records the singleton that
 * other classes reach through getInstance, creates the AppConfig, and configures the shared image
 * loader with a memory cache sized from current heap use. Analytics trackers are built at most
 * once per TrackerType and cached in a map. The theme list is parsed from a bundled JSON file the
 * first time it is requested, with entries flagged new moved to the front.
 */
package com.galnovik.selfiesta.application;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.config.AppConfig;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.util.ImageFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseApplication extends Application {
	private static volatile BaseApplication instance = null;
	private AppConfig appConfig;
	public static List<android.app.Activity> entries = new ArrayList<android.app.Activity>();

	// tracking
	public HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	private List themes;

	private void initImageLoader(int cacheSize) {

		final int threadPoolSize = 3;

		// Uses three loader threads, and the same 3 is passed as the thread priority. Each image
		// is cached at only one size in memory, in an LRU memory cache of cacheSize bytes, plus a
		// 52428800-byte disk cache with MD5-derived file names.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).threadPoolSize(threadPoolSize)
				.threadPriority(threadPoolSize).denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(cacheSize))
				.diskCacheSize(52428800).diskCacheFileNameGenerator(new Md5FileNameGenerator()).build();
		ImageLoader.getInstance().init(config);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Synchronized, so concurrent callers asking for the same type get one tracker. APP_TRACKER is
	 * built from a tracker ID string and every other type from the global_tracker XML config.
	 * Advertising ID collection is switched on before the tracker is cached.
	 */
	public synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(0);
			Tracker tracker = null;
			if (trackerId == TrackerType.APP_TRACKER) {
				tracker = analytics.newTracker("UA-00000000-1");
			} else {
				tracker = analytics.newTracker(R.xml.global_tracker);
			}
			tracker.enableAdvertisingIdCollection(true);
			trackers.put(trackerId, tracker);
		}
		return trackers.get(trackerId);
	}

	/**
	 * New entries are collected apart and then inserted at index 0 as one block in file order, so
	 * a file holding A, B(new), C, D(new) yields B, D, A, C. Calling this again replaces the whole
	 * list.
	 */
	public void loadThemes() {
		String json = ImageFiles.readJsonFile("themes");
		JsonArray ar = new JsonParser().parse(json).getAsJsonArray();
		themes = new ArrayList();
		List newThemes = new ArrayList();
		for (int i = 0; i < ar.size(); i++) {
			Theme theme = new Theme(ar.get(i).getAsJsonObject());
			if (theme.isNew()) {
				newThemes.add(theme);
			} else {
				themes.add(theme);
			}
		}
		if (newThemes.size() > 0)
			themes.addAll(0, newThemes);
	}

	// app environment prepare
	@Override
	public void onCreate() {
		super.onCreate();
		// Must come before createAppConfig: AppConfig's static fields call getInstance while that
		// class initializes, and would get null otherwise.
		instance = this;
		appConfig = createAppConfig();

		long availableMem = Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
		// The cast binds to the bytes-in-use value before the divisions. With 8000000 bytes in
		// use: 8000000 / 1024 = 7812, times 1024 = 7999488, divided by 4 = 1999872 bytes for the
		// LRU cache.
		int cacheSize = (int) availableMem / 1024 * 1024 / 4;
		initImageLoader(cacheSize);
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public AppConfig createAppConfig() {
		return new AppConfig();
	}

	/**
	 * Parses only on the first call; later calls return the same list object.
	 */
	public List getThemes() {
		if (themes == null) {
			loadThemes();
		}
		return themes;
	}

}
