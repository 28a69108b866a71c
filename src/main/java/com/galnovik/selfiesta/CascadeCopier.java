/*
 * Copies the face, left-eye and right-eye cascade files from raw resources into the activity's
 * target files, but only when the activity's model check reports them missing.
 */
package com.galnovik.selfiesta;

class CascadeCopier implements Runnable {
	final SplashActivity activity;

	CascadeCopier(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.checkFaceModels()) {// 모델이 없으면 복사
			activity.copyRawResource(R.raw.haarcascade_frontalface_alt2, this.activity.faceAlt2File);
			activity.copyRawResource(R.raw.haarcascade_mcs_lefteye, this.activity.leftEyeFile);
			activity.copyRawResource(R.raw.haarcascade_mcs_righteye, this.activity.rightEyeFile);
		}// end of if()
	}// end of run()
}
