package com.galnovik.selfiesta.widget;

/**
 * Receives the colour picked in ColorPickerView and the alpha set on its seek bar.
 */
public interface TextColorListener {
    void onClickTextColor(int color);

    void onChangeTextAlpha(float alpha);
}
