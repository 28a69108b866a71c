/*
 * Replaces decodeBitmap with a counting stub to check three things about loadBitmap. It must show
 * the decoded bitmap in the view, store it in the shared BitmapCache under the same key, and serve
 * a second request for that key from the cache without decoding again.
 */
package com.galnovik.selfiesta.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.galnovik.selfiesta.util.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContextBitmapTaskTest {
	@Test
	public void loadsTheDecodedBitmapIntoTheViewAndCachesIt() throws Exception {
		final Bitmap decoded = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		final int[] decodes = {0};
		ContextBitmapTask loader = new ContextBitmapTask(RuntimeEnvironment.getApplication()) {
			@Override
			protected Bitmap decodeBitmap(Object data) {
				decodes[0]++;
				return decoded;
			}
		};
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		loader.loadBitmap("file://a.png", view);
		// The load finishes on the main looper, so the test idles it for up to about 5 s until the
		// drawable appears.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertSame(decoded, ((BitmapDrawable) view.getDrawable()).getBitmap());
		assertSame(decoded, BitmapCache.getInstance().get("file://a.png"));

		ImageView other = new ImageView(RuntimeEnvironment.getApplication());
		// No looper idling happens before these asserts. So the cached bitmap is expected to reach
		// the second view synchronously, and the decode count stays at 1.
		loader.loadBitmap("file://a.png", other);
		assertSame(decoded, ((BitmapDrawable) other.getDrawable()).getBitmap());
		assertEquals(1, decodes[0]);
	}
}
