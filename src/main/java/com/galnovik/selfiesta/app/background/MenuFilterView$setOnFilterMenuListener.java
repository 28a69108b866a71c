package com.galnovik.selfiesta.app.background;

/**
 * Positions are indexes into the avatar_filters or bg_filters string arrays.
 */
public interface MenuFilterView$setOnFilterMenuListener {
    void onApplyFilterAvatar(int position);
    void onApplyFilterBg(int position);
}
