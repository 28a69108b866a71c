package com.galnovik.selfiesta.widget;

/**
 * Told when the user taps the pager's page.
 */
public interface OnTapListener {
    void onTap();
}
