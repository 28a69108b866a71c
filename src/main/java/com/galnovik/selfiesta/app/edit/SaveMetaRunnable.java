/*
 * Copies the editor's current state from the view and the UserFace into the activity's MetaData,
 * then serializes that object. Gender is stored lowercased. The ids, colours, face offset, scale
 * and face points written here are the values LoadMetaTask restores, so the two classes must
 * change together.
 */
package com.galnovik.selfiesta.app.edit;

import android.graphics.Bitmap;

class SaveMetaRunnable implements Runnable {
    final String thumbnailPath;
    final Bitmap thumbnail;
    final FaceEditWithMetaActivity activity;

    SaveMetaRunnable(FaceEditWithMetaActivity activity, String thumbnailPath, Bitmap thumbnail) {
        this.activity = activity;
        this.thumbnailPath = thumbnailPath;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        // meta-data
        this.activity.metaData.setGender(this.activity.gender.toString().toLowerCase());
        // Thumbnail path and bitmap come from the constructor; every other value is read from the
        // view and userFace at the moment run executes.
        this.activity.metaData.setThumbnail(thumbnailPath, thumbnail);
        this.activity.metaData.setBgPath(this.activity.view.getBgPath());
        this.activity.metaData.setFaceOffset(this.activity.view.getFaceOffset());
        this.activity.metaData.setFaceMatrixScale(this.activity.view.getFaceMatrixScale());
        this.activity.metaData.setFaceId(this.activity.view.getFaceId());
        this.activity.metaData.setHairId(this.activity.view.getHairId());
        this.activity.metaData.setGlassId(this.activity.view.getGlassId());
        this.activity.metaData.setMaskId(this.activity.view.getMaskId());
        this.activity.metaData.setHatId(this.activity.view.getHatId());
        this.activity.metaData.setCosmeticId(this.activity.view.getCosmeticId());
        this.activity.metaData.setEaringsId(this.activity.view.getEaringsId());
        this.activity.metaData.setBeardId(this.activity.view.getBeardId());
        this.activity.metaData.setBackpartId(this.activity.view.getBackpartId());
        this.activity.metaData.setArtificialId(this.activity.view.getArtificialId());
        this.activity.metaData.setPiercingId(this.activity.view.getPiercingId());
        this.activity.metaData.setStyleId(this.activity.view.getStyleId());
        this.activity.metaData.setSkinColor(this.activity.view.getSkinColor());
        this.activity.metaData.setHairColor(this.activity.view.getHairColor());
        this.activity.metaData.setUserFace(this.activity.userFace.getFaceData());
        this.activity.metaData.setGlassPoint(this.activity.userFace.getGlassPoint());
        this.activity.metaData.setEyeDistance(this.activity.userFace.getDistanceOfEyes());
        // The value stored as the nose point is the UserFace's bottom-lip point; LoadMetaTask
        // passes getNosePoint back into the UserFace constructor in that position.
        this.activity.metaData.setNosePoint(this.activity.userFace.getBottomLipPoint());
        this.activity.metaData.setFaceCutLine(this.activity.userFace.getFaceCutLine());
        this.activity.metaData.setFacePoints(this.activity.userFace.getFacePoints());
        this.activity.metaData.setScalePosition(this.activity.view.getMetaPivot());
        // Saving through this editor always clears the sample flag, which LoadMetaTask hands to
        // the view through setSampleMetaData.
        this.activity.metaData.setSample(false);
        this.activity.metaData.setExclude(this.activity.view.isExclude());
        // Serialization comes last so that it writes every value set above.
        this.activity.metaData.serializeObject(this.activity.metaData, true);
    }

}
