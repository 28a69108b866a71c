/*
 * Records whether a non-null drawable has ever been given to setImageDrawable, for isLoaded to
 * report.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadCheckImageView extends ImageView {
    private boolean loaded = false;

    public LoadCheckImageView(Context context) {
        super(context);
    }

    public LoadCheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadCheckImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isLoaded(){
        return loaded;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (drawable != null) {
            // Setting null later does not clear the flag, so isLoaded stays true once any image
            // has been set.
            loaded = true;
        }

    }
}
