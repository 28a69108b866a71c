package com.galnovik.selfiesta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does (README: the start): the asset server, then the manifest's launcher
 * activity and each screen it moves on to, a PNG of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Fixtures.serve();
		File target = new File(Start.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile();
		File screens = new File(target, "screens");
		screens.mkdirs();
		Context context = Fixtures.context();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		for (int n = 1; intent != null; n++) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			// A screen that has not moved on in 10 s waits for the user.
			for (int i = 0; i < 200 && !activity.isFinishing() && shadowOf(activity).peekNextStartedActivity() == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(50);
			}
			View view = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream(new File(screens, n + "-" + type.getSimpleName() + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}
}
