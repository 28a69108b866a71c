/*
 * Shows one member's portrait, name and title with entry animations, and plays exit animations
 * when the screen is touched. The Member arrives as the serializable "member" extra written by
 * AboutActivity.onClickMember.
 */
package com.galnovik.selfiesta.app.setting;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.data.Member;
import com.galnovik.selfiesta.util.ViewAnimations;

public class MemberActivity extends BaseActivity implements View.OnTouchListener {
	private ImageView ivFace;
	private TextView tvName;
	private TextView tvTitle;

	@Override
	protected Object getLayoutResource() {
		View view = View.inflate(this, R.layout.activity_member, null);
		view.setOnTouchListener(this);
		return view;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle(getString(R.string.label_about_me));
		Member member = (Member) getIntent().getSerializableExtra("member");
		ivFace = (ImageView) findViewById(R.id.activity_member_iv_face);
		tvName = (TextView) findViewById(R.id.activity_member_tv_name);
		tvTitle = (TextView) findViewById(R.id.activity_member_tv_title);

		ivFace.setImageResource(member.getFace());
		tvName.setText(member.getName());
		tvTitle.setText(member.getTitle());

		ViewAnimations.fadeInShort(ivFace, null);
		ViewAnimations.slideInFromLeft(tvName, null);
		ViewAnimations.slideInFromRight(tvTitle, null);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ViewAnimations.fadeOutShort(ivFace, null);
		ViewAnimations.slideOutToLeft(tvName, null);
		// Only the title's slide-out gets a listener, built with this activity; the face and name
		// animations run without one.
		ViewAnimations.slideOutToRight(tvTitle, new FinishAnimationListener(
				this));
		// Returning false leaves the event unconsumed, so the view's own touch handling still sees
		// it.
		return false;
	}
}
