/*
 * Combines a grid of color swatches and a vertical alpha seek bar into one picker that reports
 * both to a single TextColorListener. The Context constructors inflate the layout and wire both
 * children to this view. setData then fills the grid through a TextColorAdapter, and clicking a
 * swatch reports that position's color. The seek bar is read inverted, so its zero end stands for
 * full opacity.
 */
package com.galnovik.selfiesta.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.util.DisplayUtils;

import java.util.List;

public class ColorPickerView extends RelativeLayout implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {
    private TextColorAdapter adapter;
    private VerticalSeekBar alphaSeekBar;
    private GridView colorGrid;
    private TextColorListener listener;
    private Activity _activity;


    public ColorPickerView(Activity activity, int id) {
        super(activity);
        _activity = activity;
    }

    public ColorPickerView(Context context) {
        super(context);
        initView(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {

        // The layout editor preview skips inflation and wiring, so the child views stay null
        // there.
        if (!isInEditMode()) {
            int width = DisplayUtils.dpToPx(32.0);
            DisplayUtils.dpToPx(10.0);
            int height = width * 5;
            View view = inflate(context, R.layout.color_picker_view, this);
            alphaSeekBar = (VerticalSeekBar) view.findViewById(R.id.color_picker_view_seek_alpha);
            colorGrid = (GridView) view.findViewById(R.id.color_picker_view_grid_color);
            colorGrid.setOnItemClickListener(this);
            colorGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
            alphaSeekBar.setOnSeekBarChangeListener(this);

        }

    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter comes from setData, and the grid has no items before that call, so no click
        // can arrive earlier.
        if (listener != null) {
            listener.onClickTextColor(adapter.getColor(position));
        }
    }


    public void setData(List colors) {
        adapter = new TextColorAdapter(this, colors);
        colorGrid.setAdapter(adapter);


    }

    public void setOnClickTextColorListener(TextColorListener listener) {
        this.listener = listener;
    }

    public void setTextAlpha(float alpha) {
        // Alpha maps onto an inverted 0 to 100 scale. Alpha 0.75 gives progress 75, so the bar is
        // set to 25. The cast truncates, so 0.759 also gives 25.
        int progress = (int) (100 * alpha);
        alphaSeekBar.setProgress(100 - progress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            // Inverts the bar back, so progress 25 becomes (100 - 25) / 100 = 0.75 and the two
            // methods round trip.
            listener.onChangeTextAlpha((100 - progress) / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
