/*
 * Builds a frame holding a full-size ImageView with a ProgressBar stacked at its centre. Callers
 * reach both through the getters and set the progress bar's visibility themselves, since nothing
 * here changes it.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An image with a progress bar centred over it while the image loads. defStyle is the progress
 * bar's style.
 */
public class ImageWithProgress extends FrameLayout {
    private final ImageView imageView;
    private final ProgressBar progressBar;

    public ImageWithProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, defStyle);
        // Added second, so it draws on top of the image.
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Only forwards to the inner image; the frame itself has no scale type.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }
}
