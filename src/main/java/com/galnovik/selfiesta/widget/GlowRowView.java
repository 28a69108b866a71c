package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A list row built in code around one GlowImageView thumbnail. Checking the row (the list does it
 * in choice mode) lights the thumbnail's glow.
 */
abstract class GlowRowView extends FrameLayout implements Checkable {
    final GlowImageView imageView;
    private boolean checked;

    GlowRowView(Context context) {
        super(context);
        int padding = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        imageView = new GlowImageView(context);
        imageView.setAdjustViewBounds(true);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        imageView.setChecked(checked);
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
