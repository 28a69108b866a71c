/*
 * Tests the background picker grid and its set galleries by clicking cells and following the
 * activities they start. It also supplies the helpers the editor test imports. avatarArgs builds
 * the bundle the face edit would pass on, with the test face under files/Avatars and the first
 * installed theme. click maps an adapter id to a grid position, while next and compose take the
 * queued start and read the editor's ComposeData from it. The download test uses a set with a
 * missing file to show that a failed fetch leaves the other images pickable.
 */
package com.galnovik.selfiesta.app.background;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.data.ComposeData.BgType;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackgroundGridActivityTest {

	/** The args the face edit's "next" hands on, with its avatar saved under files/Avatars. */
	static Bundle avatarArgs() throws Exception {
		Fixtures.serve();
		Fixtures.installContent();
		// The args name the avatar by file name only; the file itself sits under files/Avatars.
		File avatar = new File(Fixtures.context().getFilesDir(), "Avatars/avatar_1.png");
		avatar.getParentFile().mkdirs();
		Files.copy(Fixtures.face().toPath(), avatar.toPath());
		Bundle args = new Bundle();
		args.putInt("share_type", 0);
		args.putString("avatar", avatar.getName());
		args.putString("styleId", "style_01");
		args.putString("gender", "female");
		// The first installed theme, cast because the bundle takes a Serializable.
		args.putSerializable("theme", (java.io.Serializable) BaseApplication.getInstance().getThemes().get(0));
		return args;
	}

	static <T extends Activity> T start(Class<T> type, Bundle args) {
		return Robolectric.buildActivity(type, new Intent().putExtra("args", args)).setup().get();
	}

	/** Clicks the cell that shows the adapter item at index (the grid adds header rows). */
	static void click(GridView grid, int index) throws Exception {
		// getChildAt only returns views after layout, so the grid needs at least one child before
		// the search.
		Fixtures.waitFor(() -> grid.getChildCount() > 0);
		for (int p = 0; p < grid.getCount(); p++) {
			// Compares item ids, not positions. If id 2 sits at position 4 and position 0 is the
			// first visible, child 4 is clicked with position 4 and id 2. When no position has the
			// id, nothing is clicked.
			if (grid.getAdapter().getItemId(p) == index) {
				grid.performItemClick(grid.getChildAt(p - grid.getFirstVisiblePosition()), p, index);
				return;
			}
		}
	}

	static Intent next(Activity activity) throws Exception {
		Fixtures.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// Consumes the start, so the next call sees a later one.
		return shadowOf(activity).getNextStartedActivity();
	}

	static ComposeData compose(Intent intent) {
		assertEquals(BackgroundEditActivity.class.getName(), intent.getComponent().getClassName());
		return (ComposeData) intent.getBundleExtra("args").getSerializable("compose_data");
	}

	@Test
	public void picksRecommendedSetsColoursCameraAlbumAndSkip() throws Exception {
		BackgroundGridActivity activity = start(BackgroundGridActivity.class, avatarArgs());
		GridView grid = (GridView) activity.findViewById(R.id.activity_background_grid_gv_item);
		// recommended A (female: city1) downloads with the progress button, then opens the editor
		click(grid, 2);
		ComposeData data = compose(next(activity));
		assertEquals(BgType.Bitmap, data.getBgType());
		assertEquals("http://assets.example/backgrounds/city/city1.jpg", data.getImagePath());

		// Cell 0 opens the background camera.
		click(grid, 0);
		assertEquals(com.galnovik.selfiesta.app.camera.BgCameraActivity.class.getName(),
				next(activity).getComponent().getClassName());
		click(grid, 1);
		// Cell 1 asks the system picker for an image; a content URI returned as the result opens
		// the editor on a gallery background.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://media/1")));
		assertEquals(BgType.Gallery, compose(next(activity)).getBgType());

		// the colour set: a swatch opens the editor on that colour
		click(grid, 4);
		Intent set = next(activity);
		// The colour set opens a gallery activity, which is built here by hand from the args it
		// was given.
		BackgroundGalleryActivity colours = start(BackgroundGalleryActivity.class, set.getBundleExtra("args"));
		click((GridView) colours.findViewById(R.id.activity_background_grid_gv_item), 1);
		data = compose(next(colours));
		assertEquals(BgType.Color, data.getBgType());
		assertEquals(0xFF3399E6, data.getColor());

		// an image set: the picked image downloads, then opens the editor
		click(grid, 5);
		// The image set is opened the same way and its second picture chosen, which the assertion
		// expects to be city2.jpg.
		BackgroundGalleryActivity city = start(BackgroundGalleryActivity.class, next(activity).getBundleExtra("args"));
		click((GridView) city.findViewById(R.id.activity_background_grid_gv_item), 1);
		assertEquals("http://assets.example/backgrounds/city/city2.jpg", compose(next(city)).getImagePath());

		shadowOf(activity).clickMenuItem(R.id.menu_skip);
		// Skip bypasses the editor and goes straight to sharing.
		assertEquals(ShareActivity.class.getName(), next(activity).getComponent().getClassName());
	}

	@Test
	public void aFailedDownloadLeavesTheSetPickable() throws Exception {
		Bundle args = avatarArgs();
		// JsonParser accepts the unquoted names and values; the set's files are a missing image
		// followed by city2.jpg.
		args.putSerializable("backgrounds", new Background(JsonParser.parseString(
				"{id:city,title:{en:City},files:[missing.jpg,city2.jpg]}").getAsJsonObject(), "en"));
		BackgroundGalleryActivity city = start(BackgroundGalleryActivity.class, args);
		GridView grid = (GridView) city.findViewById(R.id.activity_background_grid_gv_item);
		click(grid, 0);
		// the first image is not on the server; once that download has failed the second one can be picked
		Fixtures.waitFor(() -> {
			// The click is repeated on every poll because one made while the first download is
			// running may not start anything.
			click(grid, 1);
			return shadowOf(city).peekNextStartedActivity() != null;
		});
		assertEquals("http://assets.example/backgrounds/city/city2.jpg", compose(next(city)).getImagePath());
	}
}
