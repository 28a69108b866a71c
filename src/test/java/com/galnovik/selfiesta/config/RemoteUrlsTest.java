/*
 * Checks the URL strings RemoteUrls builds on its asset host. It also checks that
 * Sticker.getStickerPath gives the remote URL until a file of that name exists under
 * LocalPaths.miniDir, and the local file URL after that.
 */
package com.galnovik.selfiesta.config;

import static org.junit.Assert.assertEquals;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.data.Sticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RemoteUrlsTest {
	@Test
	public void buildsServerPaths() {
		// Example: the thumb path "sea/thumb/t_a.jpg" maps to "backgrounds/sea/a.jpg", dropping
		// the thumb folder and the t_ prefix.
		assertEquals("http://assets.example/backgrounds/sea/a.jpg",
				RemoteUrls.getBackgroundUrlFromThumb("sea/thumb/t_a.jpg"));
		assertEquals("http://assets.example/seasonal_card/christmas/christmas.json",
				RemoteUrls.getSeasonalCardConfigUrl("christmas"));
		assertEquals("http://assets.example/faq/guide/KR.html", RemoteUrls.getFaqUrl("guide", "KR"));
		assertEquals("http://assets.example/updates/resources_whole.zip", RemoteUrls.resourcesZipUrl);
	}

	@Test
	public void aStickerPartOnDiskIsReadFromThere() throws Exception {
		// LocalPaths keeps the first test's files dir, so that dir gets the content too
		Fixtures.installContent();
		assertEquals(RemoteUrls.getStickerUrl("kept", "face.png"), Sticker.getStickerPath("kept", "face.png"));
		File local = new File(LocalPaths.miniDir.replace("file://", "") + "kept/face.png");
		local.getParentFile().mkdirs();
		local.createNewFile();
		assertEquals(LocalPaths.miniDir + "kept/face.png", Sticker.getStickerPath("kept", "face.png"));
	}
}
