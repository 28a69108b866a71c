/*
 * Builds a vertical row in code: a bounds-adjusting preview image over a centred name label, both
 * centred across the row.
 */
package com.galnovik.selfiesta.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the filter list: the filter's preview above its name.
 */
public class RowFilterView extends LinearLayout {
    private final ImageView filterView;
    private final TextView nameView;

    public RowFilterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 5 dp in pixels, rounded: at density 2 this is 10.5, which is cut to 10.
        int padding = (int) (5 * getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, padding, padding, padding);
        filterView = new ImageView(context);
        filterView.setAdjustViewBounds(true);
        // A zero height with weight 1 gives the preview all the height the name leaves.
        addView(filterView, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1f));
        nameView = new TextView(context);
        nameView.setGravity(Gravity.CENTER);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getFilterView() {
        return filterView;
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
