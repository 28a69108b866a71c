/*
 * Drives the launch screen under Robolectric against a local asset server. It covers a first start
 * that installs content and preferences and opens the demo, and a later start that opens the main
 * screen on a recent photo. It also covers a failed download whose retry dialog fetches the
 * resource zip and any listed updates. All tests share the process-wide PreferenceStore, which is
 * cleared around each one. The retry test swaps the server root for a temporary folder and
 * restores the default server before it ends.
 */
package com.galnovik.selfiesta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.galnovik.selfiesta.app.demo.DemoActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.util.ImageFiles;
import com.galnovik.selfiesta.util.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Predicate;
import java.util.stream.Stream;

import stubs.server.AssetServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	/**
	 * Root that the retry test hands to AssetServer in place of the shared stub data; JUnit
	 * deletes it after each test.
	 */
	@Rule
	public TemporaryFolder server = new TemporaryFolder();

	/**
	 * Clearing after a test as well as before leaves the shared store empty for whatever test
	 * class runs next.
	 */
	@Before
	@After
	public void freshPreferences() {
		// The store outlives each test's application.
		PreferenceStore.getInstance().edit().clear().commit();
	}

	/** Runs the splash's deferred start and waits until it opens the next screen. */
	private static Intent next(SplashActivity splash) throws Exception {
		// Advances the paused main looper's clock by one second so posted delayed work runs; the
		// wait then allows for work finishing later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Fixtures.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		// Takes the start off the queue, so a later call on the same activity sees only the screen
		// after it.
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartSetsUpAndOpensTheDemoThenTheRecentPhoto() throws Exception {
		Fixtures.serve();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(DemoActivity.class.getName(), next(splash).getComponent().getClassName());
		File files = splash.getFilesDir();
		assertTrue(PreferenceStore.getInstance().getBoolean("show_banner", false));
		assertTrue(new File(files, "json/cards.json").isFile() && new File(files, "json/xmas.json").isFile());
		assertTrue(new File(files, "json/themes.json").isFile());
		// Any non-zero density passes; the test does not pin the value.
		assertNotEquals(0, PreferenceStore.getInstance().getInt("density", 0));
		assertTrue(new File(files, "main_model.jpg").isFile());
		assertTrue(new File(splash.getExternalFilesDir(null), "fonts/DejaVuSans-Bold.ttf").isFile());
		// Polls checkFaceModels until it returns true instead of asserting its first result.
		Fixtures.waitFor(splash::checkFaceModels);

		ImageFiles.copyToRecentPhoto(Fixtures.face().getAbsolutePath());
		Intent main = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("file://" + ImageFiles.recentPhotoPath(), main.getBundleExtra("args").getString("path"));
	}

	/** Copies the server data whose paths pass the filter into the temporary server folder. */
	private void copy(Predicate<String> filter) throws Exception {
		Path data = Paths.get("stubs/data");
		try (Stream<Path> walk = Files.walk(data)) {
			// Files.walk yields the root first, so skip(1) drops it; directories come before their
			// contents, so each is created before its files are copied. Looping through an
			// Iterable rather than forEach lets the checked IOException of Files.copy leave the
			// method.
			for (Path p : (Iterable<Path>) walk.skip(1).filter(p -> filter.test(p.toString()))::iterator) {
				// Keeps each path relative to stubs/data. Files.copy without options fails if the
				// target exists, so the filters of successive calls must not overlap.
				Files.copy(p, server.getRoot().toPath().resolve(data.relativize(p).toString()));
			}
		}
	}

	@Test
	public void failedDownloadOffersARetryThatFetchesTheZipAndTheUpdates() throws Exception {
		// Leaves out the resource zip so the first download fails, and leaves out the banner data
		// as well.
		copy(p -> !p.contains("resources_whole") && !p.contains("banner"));
		AssetServer.stop();
		// Serves the temporary folder on port 80 in place of the default data.
		AssetServer.start(80, server.getRoot());
		try {
			SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// The failure shows up as an alert dialog, which is polled for rather than expected at
			// once.
			Fixtures.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

			copy(p -> p.contains("resources_whole"));
			// The update list names more.zip, while its content is laid out under updates/more.
			File updates = new File(server.getRoot(), "assets.example/updates");
			Files.write(new File(updates, "updates.json").toPath(), "[{\"id\":\"1\",\"file\":\"more.zip\"}]".getBytes());
			new File(updates, "more/json").mkdirs();
			Files.write(new File(updates, "more/json/more.json").toPath(), "[]".getBytes());
			// The positive button retries, now finding the zip and the one listed update.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals(DemoActivity.class.getName(), next(splash).getComponent().getClassName());
			assertTrue(new File(splash.getFilesDir(), "json/themes.json").isFile());
			assertTrue(new File(splash.getFilesDir(), "json/more.json").isFile());

			// a start after the list gains a file fetches and unpacks just that one, then moves on
			Files.write(new File(updates, "updates.json").toPath(),
					"[{\"id\":\"1\",\"file\":\"more.zip\"},{\"id\":\"2\",\"file\":\"next.zip\"}]".getBytes());
			new File(updates, "next/json").mkdirs();
			Files.write(new File(updates, "next/json/next.json").toPath(), "[]".getBytes());
			// Deleting the first update's output makes a repeated fetch of id 1 visible, because
			// that fetch would bring more.json back.
			new File(splash.getFilesDir(), "json/more.json").delete();
			SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
			assertEquals(DemoActivity.class.getName(), next(again).getComponent().getClassName());
			assertTrue(new File(splash.getFilesDir(), "json/next.json").isFile());
			assertFalse(new File(splash.getFilesDir(), "json/more.json").exists());
		} finally {
			AssetServer.stop();
			// Restores the default server so later tests see the usual data.
			Fixtures.serve();
		}
	}
}
