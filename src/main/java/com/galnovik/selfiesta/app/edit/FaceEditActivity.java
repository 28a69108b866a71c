/*
 * Avatar editor screen. initData reads the gender and user face from the "args" extra, picks the
 * starting face, hair and style ids, and loads the gender's catalogs; getLayoutResource then
 * builds a FaceEditView from those fields and draws it. The toolbar's random item makes random
 * picks from the catalogs. The next item captures the avatar as a PNG, saves its metadata on a
 * background thread and opens BackgroundGridActivity with the file name, style, gender and theme.
 * A tutorial is posted shortly after creation while its preference is unset.
 */
package com.galnovik.selfiesta.app.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.background.BackgroundGridActivity;
import com.galnovik.selfiesta.app.base.BaseActivity;
import com.galnovik.selfiesta.app.common.ShareActivity.ShareType;
import com.galnovik.selfiesta.config.Gender;
import com.galnovik.selfiesta.data.Accessory;
import com.galnovik.selfiesta.data.Avatar;
import com.galnovik.selfiesta.data.Face;
import com.galnovik.selfiesta.data.Hair;
import com.galnovik.selfiesta.data.Style;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.AnalyticsTracker;
import com.galnovik.selfiesta.util.PreferenceStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class FaceEditActivity extends BaseActivity {

	FaceEditView view;
	UserFace userFace;
	String gender;

	private List faceList;
	private List hairList;
	private List styleList;
	private List accessoryList;
	private List hairColor;
	private List skinColor;
	private List skinAlpha;
	private List skinShadowType;

	private Random random;

	private String faceId;
	private String hairId;
	private String styleId;

	private String fileName;

	/**
	 * Each list must be non-empty, since nextInt(0) throws. Skin alpha and shadow type are not
	 * randomized; the view receives the three ids, the accessory object and the two colors.
	 */
	private void onRandomStyle() {
		int findex = random.nextInt(faceList.size());
		int hindex = random.nextInt(hairList.size());
		int sindex = random.nextInt(styleList.size());
		int aindex = random.nextInt(accessoryList.size());
		int hcindex = random.nextInt(hairColor.size());
		int scindex = random.nextInt(skinColor.size());

		Face face = (Face) faceList.get(findex);
		Hair hair = (Hair) hairList.get(hindex);
		Style style = (Style) styleList.get(sindex);
		Accessory accessory = (Accessory) accessoryList.get(aindex);
		int hColor = (Integer) hairColor.get(hcindex);
		int sColor = (Integer) skinColor.get(scindex);
		
		view.randomStyle(face.getId(), hair.getId(), style.getId(), accessory, 
				hColor, sColor);
	}

	private void saveMetaData(String fileName, Bitmap bitmap) {
		new Thread(new MetaDataSaver(this, fileName, bitmap)).start();
	}

	/**
	 * Takes the first face whose gender matches or is common, in list order; if none matches,
	 * faceId keeps its previous value.
	 */
	private void setFaceId(List faceList) {

		Iterator<Face> iterator = faceList.iterator();

		while (iterator.hasNext()) {
			Face face = iterator.next();

			if (gender.toString().equals(face.getGender())
					|| Gender.common.toString().equals(face.getGender())) {
				faceId = face.getId();
				break;
			}
		}
	}

	/**
	 * Unlike faces and styles, hair matches only the exact gender; common entries are skipped.
	 */
	private void setHairId(List hairList) {
		Iterator<Hair> iterator = hairList.iterator();

		while (iterator.hasNext()) {
			Hair hair = iterator.next();
			if (gender.toString().equals(hair.getGender())) {
				hairId = hair.getId();
				break;
			}
		}
	}

	private void setStyleId(List styleList) {
		Iterator<Style> iterator = styleList.iterator();

		while (iterator.hasNext()) {
			Style style = iterator.next();
			if (gender.toString().equals(style.getGender())
					|| Gender.common.toString().equals(style.getGender())) {
				styleId = style.getId();
				break;
			}
		}
	}

	private void showTutorial() {

		boolean tutorialSeen = PreferenceStore.getInstance().getBoolean(
				"tutorial_edit_face", false);

		if (!tutorialSeen) {
			// Runs TutorialLauncher 300 ms later on the creating thread's looper; this method
			// never marks the tutorial as seen.
			new Handler().postDelayed(new TutorialLauncher(this), 300L);
		}
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_in_from_left,
				R.anim.slide_out_to_right);
	}

	@Override
	protected Object getLayoutResource() {
		// Reads every field that initData fills, so initData must have run before this.
		view = new FaceEditView(this, false);
		view.setGender(gender.toString());
		view.setUserFace(userFace);
		view.setColorData(hairColor, skinColor, skinAlpha, skinShadowType);
		view.setFaceData(faceList, faceId);
		view.setHairData(hairList, hairId);
		view.setStyleData(styleList, styleId);
		view.setAccData(accessoryList);
		view.draw(true, true);

		return view;
	}

	@Override
	protected void initData() {
		Bundle bundle = getIntent().getBundleExtra("args");

		if (bundle != null) {
			gender = bundle.getString("gender");
			userFace = (UserFace) bundle.getParcelable("userFace");
		}

		// status : edit
		if (bundle.containsKey("idSet")) {
			HashMap<String, String> hashMap = (HashMap<String, String>) bundle
					.getSerializable("idSet");
			faceId = hashMap.get("faceId");
			hairId = hashMap.get("hairId");
			styleId = hashMap.get("styleId");
		} else {
			// status : create; the ids come from the gender's catalog, as faceList is not read yet
			Avatar catalog = new Avatar(gender, null);
			setFaceId(catalog.getFaces());
			setHairId(catalog.getHairs());
			setStyleId(catalog.getStyles());
		}

		// The catalogs are loaded for the chosen style id, so in edit mode the id from idSet
		// selects them.
		Avatar avatar = new Avatar(gender, styleId);

		faceList = avatar.getFaces();
		hairList = avatar.getHairs();
		styleList = avatar.getStyles();
		accessoryList = avatar.getAccessories();
		hairColor = avatar.getHairColors();
		skinColor = avatar.getSkinColors();
		skinAlpha = avatar.getSkinAlphas();
		skinShadowType = avatar.getSkinShadowType();
	}

	public void onClickActionItem() {

		// The name is kept in the field, so repeated taps reuse and overwrite the same avatar
		// file.
		if (fileName == null)
			fileName = "avatar_" + System.currentTimeMillis() + ".png";

		view.setFaceEditable(false);

		Bitmap bitmap = null;
		// A failed capture is printed and tried once more; a second failure propagates.
		try {
			bitmap = view.getAvatar();
		} catch (Exception e) { e.printStackTrace();
			bitmap = view.getAvatar();
		}

		// The metadata thread runs alongside, and the next activity starts without waiting for it.
		saveMetaData(fileName, bitmap);
		view.sendEvent();

		Intent intent;
		Bundle bundle = new Bundle();
		bundle.putInt("share_type", ShareType.Avatar.ordinal());
		bundle.putString("avatar", fileName);
		bundle.putString("styleId", view.getStyleId());
		// Gender is sent lower-cased, e.g. MALE becomes male.
		bundle.putString("gender", gender.toString().toLowerCase());
		bundle.putSerializable("theme", view.getAvatarTheme());

		intent = new Intent(this, BackgroundGridActivity.class);
		intent.putExtra("args", bundle);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_out_to_left);
		AnalyticsTracker.trackScreen(this, R.string.screen_name_avatar);

		random = new Random();
		setToolBarTitle(R.string.title_customize);
		showTutorial();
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
			onRandomStyle();
			break;
		case R.id.menu_next:
			onClickActionItem();
			break;
		}

		// The superclass still sees both items after their actions have run.
		return super.onOptionsItemSelected(item);
	}
}
