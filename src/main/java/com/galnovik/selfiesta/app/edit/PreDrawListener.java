/*
 * A one-shot pre-draw hook: on the first pass it records the measured size of the avatar area in
 * the editor, draws everything, and starts the blur and new-badge tasks.
 */
package com.galnovik.selfiesta.app.edit;

import android.view.ViewTreeObserver;

import com.galnovik.selfiesta.util.AppLog;

class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final FaceEditView editView;
	final boolean animated;
	final boolean reload;
	
	PreDrawListener(FaceEditView view, boolean animated, boolean reload) {
		this.editView = view;
		this.animated = animated;
		this.reload = reload;
	}
	
	@Override
	public boolean onPreDraw() {
		// Removed first so that it runs only once.
		editView.rlAvatar.getViewTreeObserver().removeOnPreDrawListener(this);
		editView.width = editView.rlAvatar.getMeasuredWidth();
		editView.height = editView.rlAvatar.getMeasuredHeight();
		AppLog.info("뷰 사이즈: " + editView.width + "x" + editView.height);
		// Width and height also go into parentView as a pair, for code that takes the parent size
		// as an array.
		editView.parentView = new int[] { editView.width, editView.height };
		editView.drawAll(animated, reload);
		new BlurBackgroundTask(editView, false, false).execute();
		new NewBadgeTask(editView, editView.hairList, editView.styleList).execute();
		// Returning true lets this frame draw.
		return true;
	}
}
