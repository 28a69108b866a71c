/*
 * Saves the edited image to the external gallery and opens the share screen. onPreExecute shows
 * progress, hides the outline and picks a file name; doInBackground renders, saves and fills the
 * activity's args bundle; onPostExecute starts ShareActivity with that bundle or shows a failure
 * toast.
 */
package com.galnovik.selfiesta.app.background;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.galnovik.selfiesta.app.common.ShareActivity;
import com.galnovik.selfiesta.app.common.ShareActivity.ShareType;
import com.galnovik.selfiesta.data.MetaGallery;
import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.util.ImageFiles;

import java.io.File;

class SaveImageTask extends AppAsyncTask<Void, Void, Bundle> {
	
	final BackgroundEditActivity activity;
	
	SaveImageTask(BackgroundEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected Bundle doInBackground(Void... params) {
		
		String outPath = null;
		// Any exception while rendering or saving returns null, which onPostExecute reports as a
		// failed save.
		try {
			Bitmap resultBitmap = activity.view.getImage();
			outPath = ImageFiles.saveToExternalGallery(resultBitmap, activity.fileName);
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}
		
		// Sticker edits return the background and sticker paths; other edits return the style id
		// and gender and also write them as gallery metadata for the saved file.
		if (activity.isSticker) {
			activity.args.putString("background", activity.bgPath);
			activity.args.putString("sticker", activity.imagePath);
		} else {
			
			// gallery에 현재 styleId, gender return
			activity.args.putString("styleId", activity.styleId);
			activity.args.putString("gender", activity.gender);
			
			// 갤러리 메타 데이터 저장
			MetaGallery mg = new MetaGallery();
			mg.setStyleId(activity.styleId);
			mg.setGender(activity.gender);
			
			ImageFiles.writeGalleryMeta(new File(outPath), mg);
		}
		
		activity.args.putString("Gallery", outPath);
		// The share type is passed as the enum's ordinal.
		activity.args.putInt("share_type", ShareType.Gallery.ordinal());
		
		return activity.args;
	}
	
	@Override
	protected void onPostExecute(Bundle bundle) {
		super.onPostExecute(bundle);
		activity.setProgressBarVisibility(View.GONE);
		// isClicked is cleared on both outcomes.
		activity.isClicked = false;
		if (bundle != null) {
			Intent intent = new Intent(activity, ShareActivity.class);
			intent.putExtra("args", bundle);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "Fail to Save!", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.setProgressBarVisibility(View.VISIBLE);
		activity.view.goneOutlineView();
		// A name is generated only when none is set yet, as "gallery_" plus the current
		// millisecond time plus ".jpg"; later saves reuse it.
		if (activity.fileName == null) {
			activity.fileName = "gallery_" + System.currentTimeMillis() + ".jpg";
		}
	}
}
