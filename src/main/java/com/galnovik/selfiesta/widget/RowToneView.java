package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A row of the tone list: one round colour swatch.
 */
public class RowToneView extends FrameLayout {
    private final CircleImageView toneImageView;

    public RowToneView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (5 * density + 0.5f);
        int size = (int) (48 * density + 0.5f);
        setPadding(padding, padding, padding, padding);
        // The attribute constructor is the one that readies the view for drawing.
        toneImageView = new CircleImageView(context, null);
        addView(toneImageView, new LayoutParams(size, size));
    }

    public CircleImageView getToneImageView() {
        return toneImageView;
    }
}
