package com.galnovik.selfiesta.application;

import android.app.Application;

import com.e.a.a.a.b.c;
import com.e.a.a.b.a.b_2;
import com.e.a.b.g_2;
import com.e.a.b.j;
import com.e.a.b.l;
import com.google.a.r;
import com.google.a.w;
import com.google.a.y;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.config.AppConfig;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.util.ImageFiles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Set as the singleton in onCreate. AppConfig, LocalPaths and ApiClient read getInstance in static
 * initializers, so they must not load before onCreate.
 */
public class BaseApplication extends Application {
	private static volatile BaseApplication instance = null;
	private AppConfig appConfig;
	public static List entries = new ArrayList();

	// tracking
	public HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

	private List themes;

	private void initImageLoader(int cacheSize) {

		final int threadPoolSize = 3;

		j config = new l(getApplicationContext()).a(threadPoolSize)
				.b(threadPoolSize).a().a(new b_2(cacheSize))
				.c(52428800).a(new c()).b();
		g_2.a().a(config);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Builds each tracker on first request and caches it. It is synchronized so concurrent first
	 * calls create only one tracker per type.
	 */
	public synchronized Tracker getTracker(TrackerType trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(0);
			Tracker tracker = null;
			// Only APP_TRACKER uses the literal ID; GLOBAL and ECOMMERCE share the XML config.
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
	 * Themes flagged new go first, and each group keeps its file order.
	 */
	public void loadThemes() {
		String json = ImageFiles.readJsonFile("themes");
		r ar = new y().a(json).n();
		themes = new ArrayList();
		List newThemes = new ArrayList();
		for (int i = 0; i < ar.a(); i++) {
			Theme theme = new Theme(ar.a(i).m());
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
		// Must come before createAppConfig, whose AppConfig class init reads getInstance.
		instance = this;
		appConfig = createAppConfig();

		// This is used heap in bytes. The int cast comes first. For example, 10,000,000 is rounded
		// down to 9,999,360, and dividing by 4 gives 2,499,840.
		long availableMem = Runtime.getRuntime().totalMemory()
				- Runtime.getRuntime().freeMemory();
		int cacheSize = (int) availableMem / 1024 * 1024 / 4;
		initImageLoader(cacheSize);
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public AppConfig createAppConfig() {
		return new AppConfig();
	}

	public List getThemes() {
		if (themes == null) {
			loadThemes();
		}
		return themes;
	}

}
