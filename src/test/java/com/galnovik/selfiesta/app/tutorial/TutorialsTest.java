/*
 * Checks the three tutorial screens and when the camera starts its tutorial.
 * stepsOnAndTouchSetsFlag clears a flag and creates the tutorial, whose last step starts
 * invisible. It then runs the lifecycle and 10 s of main-looper time, after which that step must
 * be visible. A single touch must then finish the screen and store the flag as true. openCamera
 * builds CameraActivity, reports its surface and returns the intent it started: TutorialCamera
 * while "tutorial_camera" is false, none once it is true.
 */
package com.galnovik.selfiesta.app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.camera.CameraActivity;
import com.galnovik.selfiesta.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {
	/** Plays the tutorial's steps to its last one, then touches it. */
	private static void stepsOnAndTouchSetsFlag(Class<? extends Activity> type, int lastStep, String flag) {
		// PreferenceStore is a singleton kept from test to test
		PreferenceStore.getInstance().putBoolean(flag, false);
		// Only create() is run at first, so the last step's starting visibility is seen before any
		// step runs.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).create();
		Activity activity = controller.get();
		View last = activity.findViewById(lastStep);
		assertEquals(View.INVISIBLE, last.getVisibility());
		controller.start().resume().visible();
		// Advances the main looper's clock 10 s so every timed step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.VISIBLE, last.getVisibility());
		// One down event at (5,5) on the root view is enough to finish the tutorial.
		last.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertTrue(activity.isFinishing() && PreferenceStore.getInstance().getBoolean(flag, false));
	}

	@Test
	public void tutorialsStepOnAndSetTheirFlagOnTouch() {
		stepsOnAndTouchSetsFlag(TutorialCamera.class, R.id.activity_tutorial_camera_iv_txt_3, "tutorial_camera");
		stepsOnAndTouchSetsFlag(TutorialEditFace.class, R.id.activity_tutorial_edit_face_iv_bg, "tutorial_edit_face");
		stepsOnAndTouchSetsFlag(TutorialEditBg.class, R.id.activity_tutorial_edit_bg_iv_eff, "tutorial_edit_bg");
	}

	private static Intent openCamera() {
		Intent intent = new Intent(Fixtures.context(), CameraActivity.class).putExtra("args", new Bundle());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		// Surface availability is reported by hand with a 480x800 size; the one-second idle lets
		// the camera act on it.
		camera.onSurfaceTextureAvailable(new SurfaceTexture(false), 480, 800);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(camera).getNextStartedActivity();
	}

	@Test
	public void theCameraShowsItsTutorialOnce() {
		PreferenceStore.getInstance().putBoolean("tutorial_camera", false);
		assertEquals(TutorialCamera.class.getName(), openCamera().getComponent().getClassName());
		PreferenceStore.getInstance().putBoolean("tutorial_camera", true);
		// A null intent means the camera started nothing once the flag was true.
		assertNull(openCamera());
	}
}
