package com.galnovik.selfiesta.widget;

import android.content.Context;

/**
 * A row of the hair list: one glowing thumbnail.
 */
public class RowHairView extends GlowRowView {
    public RowHairView(Context context) {
        super(context);
    }

    public GlowImageView getHairView() {
        return imageView;
    }
}
