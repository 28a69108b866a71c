/*
 * Opens the about screen, whose staggered grid holds a header row and two member rows. A tap on
 * the second member starts MemberActivity, which must show that member's name, title and face
 * drawable. A touch near the bottom of its root view then finishes it.
 */
package com.galnovik.selfiesta.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.galnovik.selfiesta.Fixtures;
import com.galnovik.selfiesta.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
	@Test
	public void aTappedMemberOpensWithNameAndTitleAndClosesOnTouch() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		StaggeredGridView grid = (StaggeredGridView) about.findViewById(R.id.activity_about_gv_member);
		// the header, then both members
		Fixtures.waitFor(() -> grid.getChildCount() == 3);
		// a tap on the header opens nothing
		grid.performItemClick(grid.getChildAt(0), 0, -1);
		// Position 2 counts the header, so it is the second member; its id is 1 where the header's
		// is -1.
		grid.performItemClick(grid.getChildAt(2), 2, 1);

		Intent intent = shadowOf(about).getNextStartedActivity();
		MemberActivity member = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
		assertEquals("Member Two", ((TextView) member.findViewById(R.id.activity_member_tv_name)).getText().toString());
		assertEquals("Developer", ((TextView) member.findViewById(R.id.activity_member_tv_title)).getText().toString());
		assertEquals(R.drawable.member_2, shadowOf(((ImageView) member.findViewById(R.id.activity_member_iv_face)).getDrawable()).getCreatedFromResId());
		View root = member.findViewById(R.id.activity_member_iv_face).getRootView();
		// Touches 10 px above the bottom edge at the horizontal centre; the 2 s idle lets any
		// delayed work the touch posts run before isFinishing is checked.
		root.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
				root.getWidth() / 2, root.getHeight() - 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(member.isFinishing());
	}
}
