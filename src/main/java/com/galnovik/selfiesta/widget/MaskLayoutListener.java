/*
 * Runs on each layout pass until the avatar or the sticker has a width, then builds the two-circle
 * path once, hands it to the mask view and redraws it.
 */
package com.galnovik.selfiesta.widget;

import android.graphics.Path;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * Once the layout is known, sets the view's clip path to the union of the circles inscribed in
 * the avatar and sticker views.
 */
class MaskLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MaskTwoCircleVIew maskView;
    final ImageView avatar;
    final ImageView sticker;

    MaskLayoutListener(MaskTwoCircleVIew maskView, ImageView avatar, ImageView sticker) {
        this.maskView = maskView;
        this.avatar = avatar;
        this.sticker = sticker;
    }

    @Override
    public void onGlobalLayout() {
        // Until either view is measured there is nothing to inscribe, so the listener stays
        // registered.
        if (avatar.getWidth() == 0 && sticker.getWidth() == 0) {
            return;
        }
        Path path = new Path();
        addCircle(path, avatar);
        addCircle(path, sticker);
        maskView.clipPath = path;
        maskView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        maskView.invalidate();
    }

    private void addCircle(Path path, ImageView view) {
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Moves the rect into maskView's coordinates; both views must lie inside maskView.
        maskView.offsetDescendantRectToMyCoords(view, rect);
        // A 120 by 80 view gives a circle of radius 40 at its centre.
        path.addCircle(rect.exactCenterX(), rect.exactCenterY(),
                Math.min(rect.width(), rect.height()) / 2f, Path.Direction.CW);
    }
}
