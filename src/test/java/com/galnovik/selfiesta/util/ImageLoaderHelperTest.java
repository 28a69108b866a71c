/*
 * Checks ImageLoaderHelper's memory cache, which is reached through static methods. After a put,
 * the key is found and the very same bitmap is returned. An unknown key is not found. After
 * removal, the key is gone and getCachedBitmap gives null.
 */
package com.galnovik.selfiesta.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderHelperTest {

	@Test
	public void memoryCachedBitmapIsFoundUntilRemoved() {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		ImageLoaderHelper.putInMemoryCache("sticker_1", bitmap);
		assertTrue(ImageLoaderHelper.isInMemoryCache("sticker_1"));
		assertSame(bitmap, ImageLoaderHelper.loadCachedBitmap("sticker_1"));
		assertFalse(ImageLoaderHelper.isInMemoryCache("sticker_2"));

		ImageLoaderHelper.removeCachedImage("sticker_1");
		assertFalse(ImageLoaderHelper.isInMemoryCache("sticker_1"));
		assertNull(ImageLoaderHelper.getCachedBitmap("sticker_1"));
	}
}
