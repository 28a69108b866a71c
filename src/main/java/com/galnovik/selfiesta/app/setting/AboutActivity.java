/*
 * Shows the team members in a grid and opens a detail screen for the one tapped. onCreate builds
 * Member objects from three parallel resource arrays and hands them to AboutView, which reports
 * taps back through onClickMember; that sends the chosen Member as the serializable "member" extra
 * to MemberActivity.
 */
package com.galnovik.selfiesta.app.setting;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.data.Member;

import java.util.ArrayList;
import java.util.List;

public class AboutActivity extends BaseActivity implements AboutView.OnClickMemberListener {
	private AboutView view;
	private TypedArray faceId;
	private String[] title;
	private String[] name;

	/**
	 * Pairs entry i of the image, title and name arrays, so title and name need at least as many
	 * entries as the image array or indexing past them throws; an entry with no image resource
	 * gets -1.
	 */
	private void setMembers() {
		faceId = getResources().obtainTypedArray(R.array.member_images);
		title = getResources().getStringArray(R.array.member_title);
		name = getResources().getStringArray(R.array.member_name);

		List<Member> members = new ArrayList<Member>();

		for (int i = 0; i < faceId.length(); i++) {
			members.add(new Member(faceId.getResourceId(i, -1), title[i],
					name[i]));
		}
		faceId.recycle();

		view.setMembers(members);
	}

	@Override
	protected Object getLayoutResource() {
		view = new AboutView(this);
		view.setOnClickMemberListener(this);
		return view;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClickMember(Member member) {
		Intent intent = new Intent(this, MemberActivity.class);
		intent.putExtra("member", member);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolBarTitle(getString(R.string.label_about_me));
		// Relies on view having already been created by getLayoutResource.
		setMembers();
	}

}
