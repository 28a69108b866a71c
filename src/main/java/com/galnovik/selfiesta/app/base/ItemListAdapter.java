/*
 * Feeds a BaseView's list or grid from a plain List. The list gives the count and the items, and
 * each position doubles as the item id. The owner's getItemView builds each row. Clicks and long
 * clicks are passed to listeners stored on the owner, and these are read at event time, so
 * listeners set after the adapter is attached still take effect. A missing listener is logged as
 * an error.
 */
package com.galnovik.selfiesta.app.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.galnovik.selfiesta.util.AppLog;

import java.util.List;

public class ItemListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    final BaseView owner;
    protected List items;

    public ItemListAdapter(BaseView owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passes convertView on so the owner can reuse it; subclasses override getItemView to bind
        // each position.
        return owner.getItemView(position, convertView);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (owner.onItemClickListener == null) {
            AppLog.error("onItemClickListener is not set.");
        } else {
            owner.onItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        if (owner.onItemLongClickListener == null) {
            AppLog.error("onItemLongClickListener is not set.");
        } else {
            return owner.onItemLongClickListener.onItemLongClick(parent, view, position, id);
        }

        // Returning false reports the long click as not consumed when no listener is set.
        return false;
    }
}
