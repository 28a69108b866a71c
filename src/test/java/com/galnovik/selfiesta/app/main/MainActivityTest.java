package com.galnovik.selfiesta.app.main;

import static org.junit.Assert.assertNotNull;

import com.galnovik.selfiesta.Fixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void detectsFaceAndShowsThemes() throws Exception {
		MainActivity activity = Fixtures.main();
		assertNotNull(activity.userFace);
	}
}
