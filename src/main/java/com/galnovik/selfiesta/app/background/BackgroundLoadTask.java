/*
 * Loads the chosen background and the image at imagePath into the background editor in three
 * steps. onPreExecute places the image as the avatar on the UI thread, doInBackground reads,
 * scales and blurs a picture background, and onPostExecute applies the result and starts a
 * BlurTask for the menu strips. Results go straight into fields of the editor view, which later
 * tasks read.
 */
package com.galnovik.selfiesta.app.background;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.galnovik.selfiesta.data.ComposeData;
import com.galnovik.selfiesta.data.ComposeData.BgType;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

class BackgroundLoadTask extends AsyncTask<Void, Void, Bitmap> {
	
	final BackgroundEditView editView;
	private String imagePath;
	private ComposeData composeData;
	
	public BackgroundLoadTask(BackgroundEditView editView, String imagePath, ComposeData composeData) {
		this.editView = editView;
		this.imagePath = imagePath;
		this.composeData = composeData;
	}
	
	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap resultBitmap = null;
		// bgType is set first because onPostExecute branches on the same field.
		editView.bgType = composeData.getBgType();
		if (editView.bgType != BgType.Color) {
			editView.bg = ImageLoaderHelper.loadBitmapDiskOnly(composeData.getImagePath(), Config.ARGB_8888);
			int width = editView.bg.getWidth();
			int height = editView.bg.getHeight();
			float scale;
			// Landscape pictures are fit to 95% of the preview width, others to 60% of its height;
			// e.g. 2000x1000 in a 1080-wide preview gives scale 1080/2000*0.95 = 0.513, so
			// 1026x513.
			if (width > height) {
				scale = (float) editView.width / width * 0.95f;
			} else {
				scale = (float) editView.height / height * 0.6f;
			}
			editView.bgWidth = (int) (width * scale);
			editView.bgHeight = (int) (height * scale);
			editView.bg = Bitmap.createScaledBitmap(editView.bg, (int) (width * scale), (int) (height * scale), true);
			
			// The sharp scaled bitmap stays in editView.bg for the crop view and filter menu; only
			// the blurred copy is returned. A Color background loads nothing and returns null.
			resultBitmap = BitmapBlur.blurBitmap(editView.bg, 15);
			
		}
		
		return resultBitmap;
	}
	
	@Override
	protected void onPostExecute(Bitmap resultBitmap) {
		super.onPostExecute(resultBitmap);
		// Color backgrounds only set the color; picture backgrounds show the sharp bitmap in the
		// crop view and the blurred one as the view's own background.
		if (editView.bgType == BgType.Color) {
			editView.setColor(composeData.getColor());
		} else {
			// view에 적용.
			editView.ivCropBg.setImageBitmap(editView.bg);
			editView.setBackground(new BitmapDrawable(editView.getResources(), resultBitmap));
		}
		// menuFilterView에 배경 bitmap 전달
		editView.menuFilterView.setBg(editView.bg);
		// ivBlurTotal, ivBlurBottom에 적용하기 위한 bitmap 생성 AsyncTask
		new BlurTask(editView, false).execute();
		
		editView.rlMenu.setVisibility(View.VISIBLE);
		editView.flBottomMenu.setVisibility(View.VISIBLE);
		editView.setProgressBar(false);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		editView.setProgressBar(true);
		// The result of this memory-only load is used without a null check, so the image is
		// expected to be in memory. Its height becomes avatarHeight only when not editing a
		// sticker.
		Bitmap imageBitmap = ImageLoaderHelper.loadBitmapMemoryOnlyWithConfig(imagePath, Config.ARGB_8888);
		if (!editView.isSticker) {
			editView.avatarHeight = imageBitmap.getHeight();
		}
		// Marked as having alpha before it reaches the avatar and filter views.
		imageBitmap.setHasAlpha(true);
		editView.addAvatar(imageBitmap, true);
		editView.menuFilterView.setAvatar(imageBitmap, false, editView.avatarView.getFilterPosition());
	}
}
