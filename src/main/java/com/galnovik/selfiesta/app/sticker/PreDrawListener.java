/*
 * Waits for the face image's next pre-draw pass, copies its measured width and height onto the
 * StickerView, then starts a FaceDrawTask.
 */
package com.galnovik.selfiesta.app.sticker;

import android.view.ViewTreeObserver;

/**
 * On pre draw callback.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final StickerView view;

    PreDrawListener(StickerView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver vto = view.ivFace.getViewTreeObserver();
        // Unregistering first means later draw passes do not start more tasks.
        vto.removeOnPreDrawListener(this);
        view.parentW = view.ivFace.getMeasuredWidth();
        view.parentH = view.ivFace.getMeasuredHeight();
        new FaceDrawTask(view).execute();
        return true;
    }
}
