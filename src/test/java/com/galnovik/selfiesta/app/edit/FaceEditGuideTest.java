/*
 * Checks that the face menu's guide dialog appears only until its OK is pressed, through the
 * "face_edit_view_guide" preference.
 */
package com.galnovik.selfiesta.app.edit;

import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FaceEditGuideTest {
	@Test
	public void theFaceMenuShowsItsGuideOnce() throws Exception {
		// PreferenceStore is a singleton kept from test to test
		PreferenceStore.getInstance().putBoolean("face_edit_view_guide", false);
		FaceEditActivity activity = FaceEditActivityTest.open();
		activity.findViewById(R.id.fragment_face_edit_bt_faces).performClick();
		AlertDialog guide = ShadowAlertDialog.getLatestAlertDialog();
		guide.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// OK sets the preference asynchronously, so the test waits for it before clicking again.
		Fixtures.waitFor(() -> PreferenceStore.getInstance().getBoolean("face_edit_view_guide", false));
		activity.findViewById(R.id.fragment_face_edit_bt_faces).performClick();
		activity.findViewById(R.id.fragment_face_edit_bt_faces).performClick();
		// After two more clicks, the latest dialog is still the same instance, so no new guide was
		// built.
		assertSame(guide, ShadowAlertDialog.getLatestAlertDialog());
	}
}
