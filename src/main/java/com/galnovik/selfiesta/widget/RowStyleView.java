package com.galnovik.selfiesta.widget;

import android.content.Context;

/**
 * A row of the style list: one glowing thumbnail.
 */
public class RowStyleView extends GlowRowView {
    public RowStyleView(Context context) {
        super(context);
    }

    public GlowImageView getItemView() {
        return imageView;
    }
}
