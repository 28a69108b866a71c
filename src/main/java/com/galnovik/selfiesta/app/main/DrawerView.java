/*
 * Shows a full-size list of menu titles, read from a string-array resource, on a translucent black
 * background and reacts when a row is tapped. Each tap is routed by row position: some rows only
 * log an analytics event, while others start a screen and pass the tapped row's text as its
 * "title" extra. The inner adapter fills one row layout per title.
 */
package com.galnovik.selfiesta.app.main;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovik.selfiesta.R;
import com.galnovik.selfiesta.app.base.BaseView;
import com.galnovik.selfiesta.app.setting.ExploreActivity;
import com.galnovik.selfiesta.app.setting.FaqActivity;
import com.galnovik.selfiesta.util.AnalyticsTracker;

public class DrawerView extends BaseView implements AdapterView.OnItemClickListener {

    /**
     * Kept as a field so onItemClick can read the tapped row's label back through getItem.
     */
    private ItemAdapter adapter;
    private final FragmentActivity activity;

    protected DrawerView(FragmentActivity activity) {
        super(activity);
        this.activity = activity;

        // The order of this array decides which switch case in onItemClick each row reaches, so
        // reordering it changes what every row does.
        String[] menu = getResources().getStringArray(R.array.menu);
        adapter = new ItemAdapter(activity, menu);
        ListView listView = new ListView(activity);
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        listView.setBackgroundColor(getResources().getColor(R.color.black_30_opacity));
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        addView(listView);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent;
        // Position 0 has no case. Positions 1 and 2 only record analytics; 3 and 4 open a screen.
        switch (position) {
            case 1:
                AnalyticsTracker.trackEvent(activity, R.string.category_main,
                        R.string.event_select_portfolio);
                break;
            case 2:
                AnalyticsTracker.trackEvent(activity, R.string.category_main,
                        R.string.event_select_setting);
                break;
            case 3:
                intent = new Intent(activity, ExploreActivity.class);
                // The screen receives the same label the row shows, taken from the adapter at the
                // tapped position.
                intent.putExtra("title", adapter.getItem(position));
                activity.startActivity(intent);
                break;
            case 4:
                intent = new Intent(activity, FaqActivity.class);
                intent.putExtra("title", adapter.getItem(position));
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Non-static inner class, so each adapter holds a reference to its enclosing DrawerView.
     */
    public class ItemAdapter extends ArrayAdapter<String> {

        public ItemAdapter(FragmentActivity activity, String[] objects) {
            super(activity, R.layout.row_menu, objects);
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            View view = contentView;
            // A recycled row from the list is reused as is, and a new row_menu view is inflated
            // only when none is offered. Either way the title text is written again below, so a
            // reused row never keeps a stale label.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.row_menu, null);
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.row_title);
            tvTitle.setText(getItem(position));
            return view;
        }

    }

}
