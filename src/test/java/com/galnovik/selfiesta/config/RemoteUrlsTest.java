package com.galnovik.selfiesta.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteUrlsTest {
	@Test
	public void buildsServerPaths() {
		assertEquals("http://assets.example/backgrounds/sea/a.jpg",
				RemoteUrls.getBackgroundUrlFromThumb("sea/thumb/t_a.jpg"));
		assertEquals("http://assets.example/seasonal_card/christmas/christmas.json",
				RemoteUrls.getSeasonalCardConfigUrl("christmas"));
		assertEquals("http://assets.example/faq/guide/KR.html", RemoteUrls.getFaqUrl("guide", "KR"));
		assertEquals("http://assets.example/updates/resources_whole.zip", RemoteUrls.resourcesZipUrl);
	}
}
