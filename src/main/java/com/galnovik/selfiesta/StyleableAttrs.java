package com.galnovik.selfiesta;

/** Attribute arrays of the app's custom views, read by index (declared in res/values/attrs.xml). */
public final class StyleableAttrs {
    public static final int[] CircleImageView = R.styleable.CircleImageView;
    public static final int[] BlurView = R.styleable.BlurView;

    private StyleableAttrs() {
    }
}
