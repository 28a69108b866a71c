package com.galnovik.selfiesta;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.galnovik.selfiesta.app.common.FaceDetectionActivity;
import com.galnovik.selfiesta.app.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import stubs.server.AssetServer;

/** Shared test set-up: the asset server, the unpacked content, the test face, and waiting. */
public final class Fixtures {
	public static final Path CONTENT = Paths.get("stubs/data/assets.example/updates/resources_whole");

	public static void serve() {
		try {
			AssetServer.start(80, new File("stubs/data"));
		} catch (BindException e) {
			// served already by this JVM's other sandbox
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Puts the content of resources_whole.zip into the files dir, as the splash leaves it. */
	public static void installContent() throws IOException {
		Path files = context().getFilesDir().toPath();
		try (Stream<Path> walk = Files.walk(CONTENT)) {
			for (Path p : (Iterable<Path>) walk::iterator) {
				Path to = files.resolve(CONTENT.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** The three cascades the splash copies into app_jfdata for the face detector. */
	public static void installCascades() throws IOException {
		File dir = context().getDir("jfdata", Context.MODE_PRIVATE);
		int[] raws = {R.raw.haarcascade_frontalface_alt2, R.raw.haarcascade_mcs_lefteye, R.raw.haarcascade_mcs_righteye};
		String[] names = {"haarcascade_frontalface_alt2.xml", "haarcascade_mcs_lefteye.xml", "haarcascade_mcs_righteye.xml"};
		for (int i = 0; i < raws.length; i++) {
			try (InputStream in = context().getResources().openRawResource(raws[i])) {
				Files.copy(in, new File(dir, names[i]).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	/** The test portrait, copied into the files dir. */
	public static File face() throws IOException {
		File file = new File(context().getFilesDir(), "face.png");
		try (InputStream in = Fixtures.class.getResourceAsStream("/face.png")) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file;
	}

	/** Runs the main looper until the condition holds, for up to 20 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/** The main screen on the test face, as the splash opens it, once its face is detected. */
	public static MainActivity main() throws Exception {
		installContent();
		installCascades();
		Bundle args = new Bundle();
		args.putInt("imageType", FaceDetectionActivity.ImageType.GALLERY.ordinal());
		args.putString("path", "file://" + face().getAbsolutePath());
		Intent intent = new Intent(context(), MainActivity.class).putExtra("args", args);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.activity_main_viewpager);
		waitFor(() -> pager.getAdapter() != null);
		return activity;
	}

	/** Draws the activity's window once, as a frame on screen would (Robolectric draws none); true. */
	public static boolean frame(android.app.Activity activity) {
		android.view.View view = activity.getWindow().getDecorView();
		view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
		return true;
	}
}
