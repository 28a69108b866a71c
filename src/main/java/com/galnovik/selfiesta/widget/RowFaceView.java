package com.galnovik.selfiesta.widget;

import android.content.Context;

/**
 * A row of the face list: one glowing thumbnail.
 */
public class RowFaceView extends GlowRowView {
    public RowFaceView(Context context) {
        super(context);
    }

    public GlowImageView getFaceView() {
        return imageView;
    }
}
