/*
 * Shows the FAQ list and opens a tapped question's answer page in the in-app web view. The view is
 * built in getLayoutResource and FaqLoadTask is started in onCreate; taps arrive through
 * onClickQuestion, which passes the answer URL and the FAQ title to WebViewActivity.
 */
package com.galnovik.selfiesta.app.setting;

import android.content.Intent;
import android.os.Bundle;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.common.WebViewActivity;
import com.galnovik.selfiesta.data.FAQ;

public class FaqActivity extends BaseActivity implements FaqView.OnFaqClickListener {
	FaqView view;

	@Override
	public void finish() {
		super.finish();
		// Reverses the slide-up entry transition started in onCreate.
		overridePendingTransition(R.anim.fade_in_transition, R.anim.slide_down);
	}

	@Override
	protected Object getLayoutResource() {
		view = new FaqView(this);
		view.setOnFaqClickListener(this);
		return view;
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClickQuestion(FAQ faq) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("url", faq.getAnswerUrl());
		intent.putExtra("title", getString(R.string.title_faq));
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_up, R.anim.fade_out_transition);
		setToolBarTitle(getString(R.string.title_faq));
		setNavigationIcon(R.drawable.btn_gnb_cancel);
		new FaqLoadTask(this).execute();
	}

}
