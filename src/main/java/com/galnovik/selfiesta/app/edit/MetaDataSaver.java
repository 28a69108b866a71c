/*
 * Collects the editor's current face, style, colour and geometry values from a FaceEditActivity
 * into a new MetaData and serializes it when run. The thumbnail and its file name are fixed at
 * construction, while every other value is read from the activity's view and userFace only when
 * run executes. So edits made between construction and running appear in the saved data.
 */
package com.galnovik.selfiesta.app.edit;

import android.graphics.Bitmap;

import com.galnovik.selfiesta.data.MetaData;

class MetaDataSaver implements Runnable {
	final FaceEditActivity activity;
    final String fileName;
    final Bitmap thumbnail;
    
    MetaDataSaver(FaceEditActivity activity, String fileName, Bitmap thumbnail) {
    	this.activity = activity;
    	this.fileName = fileName;
    	this.thumbnail = thumbnail;
    }
    
	@Override
	public void run() {
        MetaData metaData = new MetaData();
        
        // Uses toString on the gender, then lower-cases it; a null gender throws here.
        metaData.setGender(activity.gender.toString().toLowerCase());
        metaData.setThumbnail(fileName, thumbnail);
        
        metaData.setBgPath(activity.view.getBgPath());
        metaData.setFaceOffset(activity.view.getFaceOffset());
        metaData.setFaceMatrixScale(activity.view.getFaceMatrixScale());
        metaData.setFaceId(activity.view.getFaceId());
        metaData.setHairId(activity.view.getHairId());
        metaData.setGlassId(activity.view.getGlassId());
        metaData.setMaskId(activity.view.getMaskId());
        metaData.setHatId(activity.view.getHatId());
        metaData.setCosmeticId(activity.view.getCosmeticId());
        metaData.setEaringsId(activity.view.getEaringsId());
        metaData.setBeardId(activity.view.getBeardId());
        metaData.setBackpartId(activity.view.getBackpartId());
        metaData.setArtificialId(activity.view.getArtificialId());
        metaData.setPiercingId(activity.view.getPiercingId());
        metaData.setStyleId(activity.view.getStyleId());
        
        metaData.setSkinColor(activity.view.getSkinColor());
        metaData.setHairColor(activity.view.getHairColor());
        
        // The face geometry comes from userFace, which must be set before running.
        metaData.setUserFace(activity.userFace.getFaceData());
        metaData.setGlassPoint(activity.userFace.getGlassPoint());
        metaData.setEyeDistance(activity.userFace.getDistanceOfEyes());
        // The value stored as the nose point is the bottom lip point of userFace.
        metaData.setNosePoint(activity.userFace.getBottomLipPoint());
        metaData.setFaceCutLine(activity.userFace.getFaceCutLine());
        metaData.setFacePoints(activity.userFace.getFacePoints());
        
        metaData.setScalePosition(activity.view.getMetaPivot());
        // Marked as a user-made avatar, not a sample.
        metaData.setSample(false);
        metaData.setExclude(activity.view.isExclude());
        metaData.serializeObject(metaData, false);
	}

}
