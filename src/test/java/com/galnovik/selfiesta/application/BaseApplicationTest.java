/*
 * Writes a four-theme JSON file into the app's files dir and reads it back through getThemes. The
 * test expects every theme to be parsed, with themes flagged new placed ahead of the others and
 * file order kept within each group. It also checks that avatar and sticker fields land in the
 * right getters.
 */
package com.galnovik.selfiesta.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnovik.selfiesta.data.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

	/**
	 * isNew is raw JSON text placed after the id, for example ",\"new\":true", or empty to leave
	 * the flag out. Both avatars share one object whose style is "s_" plus the id.
	 */
	private static String theme(String id, String isNew) {
		String me = "{\"style\":\"s_" + id + "\",\"face\":\"f\",\"hair\":\"h\",\"background\":\"b\"}";
		return "{\"id\":\"" + id + "\"" + isNew + ",\"avatar\":{\"female\":" + me + ",\"male\":" + me
				+ "},\"sticker\":{\"id\":\"m_" + id + "\",\"background\":\"bg\",\"female\":3,\"male\":4}}";
	}

	@Test
	public void loadThemesPutsNewThemesFirstInFileOrder() throws Exception {
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		File json = new File(app.getFilesDir(), "json/themes.json");
		json.getParentFile().mkdirs();
		// Trace of the expected order: a (no flag), b (true), c (false), d (true). The new themes
		// b and d come first, then a and c, giving "bdac". So a missing flag counts as not new.
		String text = "[" + theme("a", "") + "," + theme("b", ",\"new\":true") + "," + theme("c", ",\"new\":false")
				+ "," + theme("d", ",\"new\":true") + "]";
		Files.write(json.toPath(), text.getBytes(StandardCharsets.UTF_8));

		List themes = app.getThemes();
		assertEquals(4, themes.size());
		String order = "";
		for (Object t : themes)
			order += ((Theme) t).getId();
		assertEquals("bdac", order);
		Theme b = (Theme) themes.get(0);
		assertTrue(b.isNew());
		assertEquals("s_b", b.getFemaleMe().getStyle());
		assertEquals("m_b", b.getMiniMe().getId());
		// The sticker's female and male values differ (3 and 4), so a swapped mapping would fail
		// here.
		assertEquals(3, b.getMiniMe().getFemale());
		assertEquals(4, b.getMiniMe().getMale());
	}
}
