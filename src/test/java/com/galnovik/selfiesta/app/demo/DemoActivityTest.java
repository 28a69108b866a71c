/*
 * Taps each of DemoActivity's three tiles and checks the screen each one starts. The model tile
 * opens MainActivity on the bundled model photo, the camera tile opens CameraActivity, and the
 * album tile opens a pick whose result is passed on to MainActivity.
 */
package com.galnovik.selfiesta.app.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.camera.CameraActivity;
import com.galnovik.selfiesta.app.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {
	@Test
	public void tilesOpenTheModelPhotoTheCameraAndThePickedPhoto() {
		DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(demo);

		demo.findViewById(R.id.activity_demo_ll_demo).performClick();
		Intent model = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), model.getComponent().getClassName());
		Bundle args = model.getBundleExtra("args");
		assertEquals("file://" + new File(demo.getFilesDir(), "main_model.jpg"), args.getString("path"));
		assertTrue(args.getBoolean("is_demo"));

		demo.findViewById(R.id.activity_demo_ll_camera).performClick();
		assertEquals(CameraActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

		demo.findViewById(R.id.activity_demo_ll_album).performClick();
		// The album tile starts the pick for a result, so it is read through
		// getNextStartedActivityForResult.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		Intent picked = shadow.getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), picked.getComponent().getClassName());
		// The picked URI is passed on unchanged, as its string form.
		assertEquals(photo.toString(), picked.getBundleExtra("args").getString("path"));
	}
}
