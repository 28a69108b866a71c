/*
 * Turns a portfolio pick into the activity's result. Each overload packs an "args" bundle into the
 * launching intent, with a "sticker" flag telling avatar metadata from a sticker path, then sets
 * RESULT_OK and finishes.
 */
package com.galnovik.selfiesta.app.background;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galnovik.selfiesta.data.MetaData;

class ItemTabSelectListener implements PortfolioFragment.OnItemSelectListener {

	final ItemTabActivity activity;

	ItemTabSelectListener(ItemTabActivity itemTabActivity) {
		this.activity = itemTabActivity;
	}

	@Override
	public void onSelectItem(MetaData metaData) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("meta_data", metaData);
		bundle.putBoolean("sticker", false);

		// The intent that started the activity is reused as the result intent.
		Intent intent = activity.getIntent();
		intent.putExtra("args", bundle);

		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onSelectItem(String imagePath) {
		Bundle bundle = new Bundle();
		bundle.putString("sticker_path", imagePath);
		bundle.putBoolean("sticker", true);

		Intent intent = activity.getIntent();
		intent.putExtra("args", bundle);

		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

}
