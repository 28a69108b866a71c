/*
 * Hosts a FaceEditView for building an avatar, with a toolbar menu that offers a random look and a
 * next step. onCreate sets the entry animation and analytics screen, then starts LoadMetaTask; the
 * package-visible list, userFace and gender fields are read by onRandomStyle and the next step.
 * The next step captures the avatar bitmap and hands it to a background thread for saving, under
 * one file name kept for the life of the activity. It then opens BackgroundGridActivity with the
 * avatar details packed in an "args" bundle.
 */
package com.galnovik.selfiesta.app.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.background.BackgroundGridActivity;
import com.galnovik.selfiesta.app.common.ShareActivity.ShareType;
import com.galnovik.selfiesta.data.Accessory;
import com.galnovik.selfiesta.data.Face;
import com.galnovik.selfiesta.data.Hair;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.data.Style;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.PreferenceStore;

import java.util.List;
import java.util.Random;

public class FaceEditWithMetaActivity extends BaseActivity {
	/**
	 * Created in getLayoutResource, so that call must come before any other method here touches
	 * it.
	 */
	FaceEditView view;
	MetaData metaData;
	List faceList;
	List hairList;
	List styleList;
	List accessoryList;
	List hairColor;
	List skinColor;
	UserFace userFace;
	String gender;
	/**
	 * Created in onCreate; onRandomStyle would throw a NullPointerException before that.
	 */
	private Random random;
	
	/**
	 * Null until the first next action, then reused, so every later save from this screen writes
	 * to the same file name.
	 */
	private String fileName;
	
	private void onRandomStyle() {
		// Each index is drawn uniformly from 0 to size-1, so a list of 4 faces gives 0..3; an
		// empty list makes nextInt throw IllegalArgumentException.
		int faceIndex = random.nextInt(faceList.size());
		int hairIndex = random.nextInt(hairList.size());
		int styleIndex = random.nextInt(styleList.size());
		int accessoryIndex = random.nextInt(accessoryList.size());
		int hairColorIndex = random.nextInt(hairColor.size());
		int skinColorIndex = random.nextInt(skinColor.size());
		
		Face face = (Face) faceList.get(faceIndex);
		Hair hair = (Hair) hairList.get(hairIndex);
		Style style = (Style) styleList.get(styleIndex);
		Accessory accessory = (Accessory) accessoryList.get(accessoryIndex);
		
		// The colour lists hold boxed Integer values, which are unboxed here; a null entry would
		// throw.
		int hairColorValue = (Integer) hairColor.get(hairColorIndex);
		int skinColorValue = (Integer) skinColor.get(skinColorIndex);
		// Face, hair and style are passed by id, but the accessory is passed as the whole object.
		view.randomStyle(face.getId(), hair.getId(), style.getId(), accessory, hairColorValue, skinColorValue);
	}
	
	private void saveMetaData(String fileName, Bitmap bitmap) {
		// The save runs on a new thread, so this returns at once and the bitmap is handed over
		// without waiting.
		new Thread(new SaveMetaRunnable(this, fileName, bitmap)).start();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that the close uses these animations instead of the default
		// ones.
		overridePendingTransition(R.anim.fade_in_transition, R.anim.scale_zero);
	}
	
	@Override
	protected Object getLayoutResource() {
		view = new FaceEditView(this, true);
		return view;
	}
	
	@Override
	protected void initData() {
	}
	
	public void onClickActionItem() {
		if (fileName == null) {
			// Gives a name of the form avatar_<current millis>.png.
			fileName = "avatar_" + System.currentTimeMillis() + ".png";	
		}
		// 썸네일 생성 및 변경
		view.setFaceEditable(false);
		Bitmap thumb = null;
		try {
			// If the first capture throws, it is tried once more; an exception from the second try
			// is not caught.
			thumb = view.getAvatar();
		} catch (Exception e) {
			e.printStackTrace();
			thumb = view.getAvatar();
		}
		saveMetaData(fileName, thumb);
		
		Bundle bundle = new Bundle();
		// The share type travels as its ordinal, so the receiver must map it back with the same
		// enum order.
		bundle.putInt("share_type", ShareType.Avatar.ordinal());
		bundle.putString("avatar", fileName);
		bundle.putString("styleId", view.getStyleId());
		bundle.putString("gender", gender);
		bundle.putSerializable("theme", view.getAvatarTheme());
		
		Intent intent = new Intent(this, BackgroundGridActivity.class);
		intent.putExtra("args", bundle);
		startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.scale_up_quad, R.anim.fade_out_transition);
		AnalyticsTracker.trackScreen(this, R.string.screen_name_avatar);
		setToolBarTitle(getString(R.string.title_customize));
		
		this.random = new Random();
		
		new LoadMetaTask(this).execute();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_avatar, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_random:
			// The lists are there once LoadMetaTask has hidden the progress bar.
			if (findViewById(R.id.fragment_face_edit_progress).getVisibility() != View.VISIBLE)
				onRandomStyle();
			break;
		case R.id.menu_next:
			onClickActionItem();
			break;
		default:
			break;
		}
		// Both handled items still fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}

	final void showTutorial() {
		PreferenceStore store = PreferenceStore.getInstance();
		if (!store.getBoolean("tutorial_edit_face", false)) {
			// The Handler is bound to the calling thread's looper, and the runnable fires 300 ms
			// later.
			new Handler().postDelayed(new ShowTutorialRunnable(this), 300L);
		}
	}
}
