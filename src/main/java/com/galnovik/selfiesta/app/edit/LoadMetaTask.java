/*
 * Restores a saved avatar into the face editor from the MetaData passed in the launching intent.
 * onPreExecute, on the UI thread, reads the MetaData and gender into the activity and sets a
 * blurred theme background. loadMetaData then builds the UserFace and the gender- and
 * style-specific item lists, stores them on the activity, and passes gender, face, colours, offset
 * and scale to the view. applyMetaData selects each saved item on the view, draws it, hides the
 * progress bar and checks the tutorial. Each step reads fields the one before it filled, so their
 * order matters.
 */
package com.galnovik.selfiesta.app.edit;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.galnovik.selfiesta.application.BaseApplication;
import com.galnovik.selfiesta.async.AppAsyncTask;
import com.galnovik.selfiesta.data.Avatar;
import com.galnovik.selfiesta.data.Background;
import com.galnovik.selfiesta.data.MetaData;
import com.galnovik.selfiesta.data.Theme;
import com.galnovik.selfiesta.data.UserFace;
import com.galnovik.selfiesta.util.BitmapBlur;
import com.galnovik.selfiesta.util.ImageLoaderHelper;

import java.util.List;

class LoadMetaTask extends AppAsyncTask {
    final FaceEditWithMetaActivity activity;

    LoadMetaTask(FaceEditWithMetaActivity activity) {
        this.activity = activity;
    }

    protected Void loadMetaData(Void... params) {
        this.activity.userFace = new UserFace(this.activity.metaData.getUserFace(),
                this.activity.metaData.getNosePoint(),
                this.activity.metaData.getGlassPoint(),
                this.activity.metaData.getEyeDistance(),
                this.activity.metaData.getFaceCutLine(),
                this.activity.metaData.getFacePoints());
        // The item catalogue is built for the lowercased gender and the saved style id;
        // applyMetaData later hands these lists to the view.
        Avatar userAvatar = new Avatar(this.activity.gender.toString().toLowerCase(), this.activity.metaData.getStyleId());
        this.activity.faceList = userAvatar.getFaces();
        this.activity.hairList = userAvatar.getHairs();
        this.activity.accessoryList = userAvatar.getAccessories();
        this.activity.styleList = userAvatar.getStyles();
        this.activity.hairColor = userAvatar.getHairColors();
        this.activity.skinColor = userAvatar.getSkinColors();
        List skinAlpha = userAvatar.getSkinAlphas();
        List skinShadowType = userAvatar.getSkinShadowType();
        this.activity.view.setGender(this.activity.gender.toString());
        this.activity.view.setUserFace(this.activity.userFace);
        this.activity.view.setColorData(this.activity.hairColor, this.activity.skinColor, skinAlpha, skinShadowType);  // 設定顏色集
        this.activity.view.applyFaceOffset(this.activity.metaData.getFaceOffset());
        // The scale goes to the view together with the version code the meta data carries.
        float scale = this.activity.metaData.getFaceMatrixScale();
        int version = this.activity.metaData.getVersionCode();
        this.activity.view.setFaceMatrixScale(scale, version);
        return null;
    }

    protected void applyMetaData(Void ignored) {
        super.onPostExecute(ignored);
        // The face and hair lists filled in the background are passed here with the saved ids;
        // onPostExecute runs only after loadMetaData has returned, so they are already set.
        this.activity.view.setFaceData(this.activity.faceList, this.activity.metaData.getFaceId());
        this.activity.view.setHairData(this.activity.hairList, this.activity.metaData.getHairId());
        this.activity.view.setSkinColor(this.activity.metaData.getSkinColor());
        this.activity.view.setHairColor(this.activity.metaData.getHairColor());
        this.activity.view.setStyleData(this.activity.styleList, this.activity.metaData.getStyleId());
        this.activity.view.setAccData(this.activity.accessoryList);
        this.activity.view.setGlass(this.activity.metaData.getGlassId());
        this.activity.view.setMask(this.activity.metaData.getMaskId());
        this.activity.view.setHat(this.activity.metaData.getHatId());
        this.activity.view.setCosmetic(this.activity.metaData.getCosmeticId());
        this.activity.view.setEarings(this.activity.metaData.getEaringsId());
        this.activity.view.setBeard(this.activity.metaData.getBeardId());
        this.activity.view.setBackPart(this.activity.metaData.getBackpartId());
        this.activity.view.setArtificial(this.activity.metaData.getArtificialId());
        this.activity.view.setPiercing(this.activity.metaData.getPiercingId());
        this.activity.view.setSampleMetaData(this.activity.metaData.isSample());
        this.activity.view.setExclude(this.activity.metaData.isExclude());
        // The avatar is drawn once, after every part is set, and then the progress bar shown in
        // onPreExecute is hidden.
        this.activity.view.draw(false, false);
        this.activity.view.setProgressBar(View.GONE);

        // check tutorial
        this.activity.showTutorial();
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return loadMetaData();
    }

    @Override
    protected void onPostExecute(Object o) {
        applyMetaData((Void) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.view.setProgressBar(View.VISIBLE);
        // The launching intent must carry a bundle under args holding a serialized MetaData under
        // meta_data. Gender is read from it here, before loadMetaData needs it.
        Bundle bundle = this.activity.getIntent().getBundleExtra("args");
        this.activity.metaData = (MetaData) bundle.getSerializable("meta_data");
        this.activity.gender = this.activity.metaData.getGender();
        List themes = BaseApplication.getInstance().getThemes();
        // Picks the ThemeMe for male or female. A theme is used only when that ThemeMe's style
        // equals the saved style id, and the loop stops at the first match. With no match the view
        // keeps its current background and no theme is set.
        for (Object o : themes) {
            Theme theme = (Theme) o;
            Theme.ThemeMe me = null;
            if (this.activity.gender.equals("male")) {
                me = theme.getMaleMe();
            } else if (this.activity.gender.equals("female")) {
                me = theme.getFemaleMe();
            }
            if (!this.activity.metaData.getStyleId().equals(me.getStyle())) continue;
            String bgPath = Background.getBackgroundPath(me.getBackground());
            this.activity.view.setBgPath(bgPath);
            Bitmap bg = ImageLoaderHelper.loadBitmap(bgPath);
            // Unlike the later steps, this load and blur run on the UI thread, through BitmapBlur
            // with the argument 10.
            Bitmap bluredBg = BitmapBlur.blurBitmap(bg, 10);
            this.activity.view.setBackground(new BitmapDrawable(this.activity.getResources(), bluredBg));
            this.activity.view.setAvatarTheme(theme);
            break;
        }
    }
}
