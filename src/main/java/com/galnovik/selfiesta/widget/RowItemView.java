package com.galnovik.selfiesta.widget;

import android.content.Context;

/**
 * A row of the accessory list: one glowing thumbnail.
 */
public class RowItemView extends GlowRowView {
    public RowItemView(Context context) {
        super(context);
    }

    public GlowImageView getItemView() {
        return imageView;
    }
}
