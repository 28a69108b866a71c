package com.galnovik.selfiesta.widget;

import android.view.ViewTreeObserver;

/**
 * Gives GlowImageView the height its image is fitted to, once the view has been laid out.
 */
class GlowPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GlowImageView view;

    GlowPreDrawListener(GlowImageView view) {
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        view.targetHeight = view.getMeasuredHeight();
        if (view.targetHeight > 0) {
            view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        return true;
    }
}
