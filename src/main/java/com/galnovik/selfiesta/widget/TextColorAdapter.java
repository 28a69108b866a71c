/*
 * Turns a list of colour ints into 32 dp tall swatch views with a state-list background. An
 * activated swatch shows its colour inside a 3 dp frame, and any other swatch shows the plain
 * colour. The owning picker supplies the context and resources.
 */
package com.galnovik.selfiesta.widget;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One square swatch per text colour. The checked swatch gets a frame in a contrasting colour.
 */
class TextColorAdapter extends BaseAdapter {
    final ColorPickerView owner;
    private final List colors;

    TextColorAdapter(ColorPickerView owner, List colors) {
        this.owner = owner;
        this.colors = colors;
    }

    /**
     * The list is raw, so each element must be an Integer or this cast throws.
     */
    int getColor(int position) {
        return (Integer) colors.get(position);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View swatch = convertView != null ? convertView : new View(owner.getContext());
        float density = owner.getResources().getDisplayMetrics().density;
        swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (32 * density + 0.5f)));
        int color = getColor(position);
        GradientDrawable checked = new GradientDrawable();
        checked.setColor(color);
        // The frame is black when red+green+blue exceeds 382, about half of 765. Yellow gives 510,
        // so black; blue gives 255, so white.
        checked.setStroke((int) (3 * density + 0.5f),
                Color.red(color) + Color.green(color) + Color.blue(color) > 382 ? Color.BLACK : Color.WHITE);
        GradientDrawable plain = new GradientDrawable();
        plain.setColor(color);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_activated}, checked);
        // The empty state set matches any state, so it must come after the activated one or it
        // would always win.
        states.addState(new int[0], plain);
        swatch.setBackgroundDrawable(states);
        return swatch;
    }
}
