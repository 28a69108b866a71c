/*
 * Takes a background photo through the camera screen and checks that the editor opens on it. The
 * photo arrives as a Camera background, with the avatar name handed through. The texture callback
 * is raised by hand, and the shared takeAndConfirm supplies the JPEG that the shadow camera does
 * not.
 */
package com.galnovik.selfiesta.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Environment;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.app.background.BackgroundEditActivity;
import com.galnovik.selfiesta.data.ComposeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BgCameraActivityTest {
	@Test
	public void takesBackgroundWithBackCameraAndOpensEditor() throws Exception {
		Bundle args = new Bundle();
		args.putString("avatar", "avatar_1.png");
		Intent intent = new Intent(Fixtures.context(), BgCameraActivity.class).putExtra("args", args);
		BgCameraActivity activity = Robolectric.buildActivity(BgCameraActivity.class, intent).setup().get();
		activity.onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 800);
		// Camera 0 is expected to be open here.
		assertEquals(0, activity.currentCameraId);
		CameraActivityTest.takeAndConfirm(activity);

		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(BackgroundEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("avatar_1.png", edit.getBundleExtra("args").getString("avatar"));
		ComposeData data = (ComposeData) edit.getBundleExtra("args").getSerializable("compose_data");
		assertEquals(ComposeData.BgType.Camera, data.getBgType());
		File photo = new File(data.getImagePath().replace("file://", ""));
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), photo.getParentFile());
		assertTrue(photo.getName().matches("selfiesta_\\d+\\.jpg") && photo.length() > 0);
	}
}
