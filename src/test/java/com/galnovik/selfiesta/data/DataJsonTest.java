/*
 * Builds Accessory and Background objects from inline JSON parsed with Gson. It checks how fields
 * are mapped, including the values given when a key is absent.
 */
package com.galnovik.selfiesta.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataJsonTest {

	private static JsonObject json(String text) {
		return JsonParser.parseString(text).getAsJsonObject();
	}

	@Test
	public void accessoryKeepsTwoPointsAndAllExcludes() {
		Accessory a = new Accessory(json("{\"id\":\"g1\",\"path\":\"g1.png\",\"kind\":\"glasses\",\"point\":[12,34,56],"
				+ "\"excludes\":[\"hat\",\"mask\"],\"topmost\":true,\"new\":true}"));
		// The JSON point has three numbers, but only the first two are expected to be kept.
		assertArrayEquals(new int[] { 12, 34 }, a.getPoint());
		assertArrayEquals(new String[] { "hat", "mask" }, a.getExcludes());
		assertTrue(a.isTopmost());
		assertTrue(a.isNew());
		// skinColor and thumbnail are absent from the JSON, so they come out false and null.
		assertFalse(a.isSkinColor());
		assertNull(a.getThumbnail());
		assertTrue(a.getPath().endsWith("g1.png"));
	}

	@Test
	public void backgroundColorsAreFractionsOf255AndTitleFallsBackToEnglish() {
		Background colors = new Background(json("{\"id\":\"colors\",\"title\":{\"en\":\"Plain\",\"ko\":\"단색\"},"
				+ "\"colors\":[[1,0,0.5,1],[0,0.2,1,0.5]]}"), "ko");
		assertEquals("단색", colors.getTitle());
		// Each colour is [r, g, b, a] in 0..1, scaled by 255 and rounded. For example, [1, 0, 0.5,
		// 1] gives argb(255, 255, 0, 128), since 0.5 × 255 = 127.5 rounds to 128. Likewise 0.2
		// gives 51.
		assertEquals(Arrays.asList(Color.argb(255, 255, 0, 128), Color.argb(128, 0, 51, 255)), colors.getColors());

		// The locale "fr" has no title entry, so the English title is used. Each thumb is its file
		// name with a "t_" prefix. A file-based background has null colours.
		Background files = new Background(json("{\"id\":\"sky\",\"title\":{\"en\":\"Sky\"},\"files\":[\"a.jpg\"]}"), "fr");
		assertEquals("Sky", files.getTitle());
		assertEquals(Arrays.asList("a.jpg"), files.getFiles());
		assertEquals(Arrays.asList("t_a.jpg"), files.getThumbs());
		assertNull(files.getColors());
	}
}
