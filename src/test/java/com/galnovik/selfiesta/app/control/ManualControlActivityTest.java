/*
 * Runs ManualControlActivity on a face photo. It dismisses the guide, confirms the placement,
 * checks the result and the MANUAL intent it starts, and then feeds that intent to MainActivity.
 * MainActivity is expected to detect the face, consume the placed file and keep a recent photo.
 */
package com.galnovik.selfiesta.app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.common.FaceDetectionActivity;
import com.galnovik.selfiesta.app.main.MainActivity;
import com.galnovik.selfiesta.util.ImageFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManualControlActivityTest {
	@Test
	public void savesPlacedPhotoAndDetectsFaceOnIt() throws Exception {
		Fixtures.installContent();
		Fixtures.installCascades();
		Bundle args = new Bundle();
		args.putString("path", Fixtures.face().getAbsolutePath());
		Intent intent = new Intent(Fixtures.context(), ManualControlActivity.class).putExtra("args", args);
		ManualControlActivity activity = Robolectric.buildActivity(ManualControlActivity.class, intent).setup().get();

		// The guide's OK loads the photo again, in place of the first one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A single child in the magnifier frame shows the reload replaced the first photo instead
		// of adding a second.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.activity_manual_control_fl_magnifier)).getChildCount());

		activity.findViewById(R.id.activity_manual_control_bt_ok).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent next = shadowOf(activity).getNextStartedActivity();
		Bundle result = next.getBundleExtra("args");
		assertEquals(FaceDetectionActivity.ImageType.MANUAL.ordinal(), result.getInt("imageType"));
		// The result path is a bare file name, relative to files/userFace and named <digits>.jpg.
		File placed = new File(activity.getFilesDir(), "userFace/" + result.getString("path"));
		assertTrue(placed.getName().matches("\\d+\\.jpg") && placed.exists());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_viewpager);
		// Main deletes the placed file after using it, so the wait covers both the filled pager
		// and the file's removal.
		Fixtures.waitFor(() -> pager.getAdapter() != null && !placed.exists());
		assertTrue(new File(ImageFiles.recentPhotoPath()).exists());
	}
}
