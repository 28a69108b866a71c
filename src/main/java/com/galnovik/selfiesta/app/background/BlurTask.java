/*
 * Produces the blurred strips behind the editor menus. onPreExecute hides the menus and
 * screenshots the root view's drawing cache, doInBackground cuts two bands from that screenshot
 * and blurs them, and onPostExecute installs them and slides the right menu back in. The steps
 * share sourceBitmap and run in this order; the drawing cache stays enabled until onPostExecute
 * turns it off.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

class BlurTask extends AsyncTask<Void, Void, Bitmap[]> {
	
	final BackgroundEditView editView;
	private Bitmap sourceBitmap;
	/**
	 * When a tool button is selected, true slides its panel in through the full menu panel and
	 * false through the top bar.
	 */
	private boolean fromTotal;
	
	public BlurTask(BackgroundEditView editView, boolean fromTotal) {
		this.editView = editView;
		this.fromTotal = fromTotal;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		editView.ivBlurTotal.setVisibility(View.GONE);
		editView.ivBlurBottom.setVisibility(View.GONE);
		
		editView.llRotate.setVisibility(View.GONE);
		editView.menuFilterView.setVisibility(View.GONE);
		editView.hsvCrop.setVisibility(View.GONE);
		editView.flTopMenu.setVisibility(View.GONE);
		editView.flBottomMenu.setVisibility(View.GONE);
		
		editView.rlMenu.setVisibility(View.GONE);
		
		// capture the screen without the menus
		try {
			editView.rootView.setDrawingCacheEnabled(true);
			sourceBitmap = editView.rootView.getDrawingCache().copy(Config.ARGB_8888, false);
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		}
		
		editView.flBottomMenu.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected Bitmap[] doInBackground(Void... params) {
		if (sourceBitmap == null) return null;
		// The total band is h80 + h60 high from blurTopY, the bottom band h60 from blurBottomY;
		// e.g. a 1920-high root with h60=180 and h80=240 gives bands starting at y=1500 and
		// y=1740.
		Bitmap totalBlurBitmap = Bitmap.createBitmap(sourceBitmap, 0, editView.blurTopY, editView.width, editView.h80 + editView.h60);
		Bitmap bottomBlurBitmap = Bitmap.createBitmap(sourceBitmap, 0, editView.blurBottomY, editView.width, editView.h60);
		
		// Index 0 is the total band and index 1 the bottom band; onPostExecute relies on this
		// order.
		Bitmap[] resultBitmaps = { editView.blur.blurBitmap(totalBlurBitmap, true), editView.blur.blurBitmap(bottomBlurBitmap, true) };
		
		return resultBitmaps;
	}
	
	@Override
	protected void onPostExecute(Bitmap[] bitmaps) {
		super.onPostExecute(bitmaps);
		editView.rootView.setDrawingCacheEnabled(false);
		if (bitmaps != null) {
			editView.ivBlurTotal.setImageDrawable(new BitmapDrawable(editView.getResources(), bitmaps[0]));
			editView.ivBlurBottom.setImageDrawable(new BitmapDrawable(editView.getResources(), bitmaps[1]));
		}
		// With no tool selected only the bottom blur shows and the main menu slides in; otherwise
		// the main menu appears directly and the bottom blur is hidden.
		if (!editView.btCrop.isSelected() && !editView.btRotate.isSelected() && !editView.btFilter.isSelected()) {
			editView.ivBlurTotal.setVisibility(View.GONE);
			editView.ivBlurBottom.setVisibility(View.VISIBLE);
			
			editView.slideUpTotal(editView.rlMenu, null);
		} else {
			editView.rlMenu.setVisibility(View.VISIBLE);
			editView.ivBlurBottom.setVisibility(View.GONE);
		}
		
		// Each selected tool slides in its own panel, through the full panel or the top bar
		// depending on fromTotal.
		if (editView.btRotate.isSelected()) {
			if (fromTotal) {
				editView.slideUpTotal(editView.rlMenu, editView.slideUpListener(editView.llRotate));
			} else {
				editView.slideUpTop(editView.flTopMenu, editView.slideUpListener(editView.llRotate));
			}
		}
		
		if (editView.btFilter.isSelected()) {
			if (fromTotal) {
				editView.slideUpTotal(editView.rlMenu, editView.slideUpListener(editView.menuFilterView));
			} else {
				editView.slideUpTop(editView.flTopMenu, editView.slideUpListener(editView.menuFilterView));
			}
		}
		
		if (editView.btCrop.isSelected()) {
			if (fromTotal) {
				editView.slideUpTotal(editView.rlMenu, editView.slideUpListener(editView.hsvCrop));
			} else {
				editView.slideUpTop(editView.flTopMenu, editView.slideUpListener(editView.hsvCrop));
			}
		}
	}
}
