/*
 * Builds a row in code holding one full-width TextView, padded and sized for reading, which
 * callers fill through getTextView.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A row of the font list: the font's name.
 */
public class RowFontView extends FrameLayout {
    private final TextView textView;

    public RowFontView(Context context) {
        super(context);
        // 12 dp in pixels, rounded to the nearest.
        int padding = (int) (12 * getResources().getDisplayMetrics().density + 0.5f);
        textView = new TextView(context);
        // Sp units follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getTextView() {
        return textView;
    }
}
