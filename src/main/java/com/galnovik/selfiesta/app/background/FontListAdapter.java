/*
 * Adapts the owning input view's font list for a list widget, showing each font's name in that
 * font's own typeface. Count and items are read live from the owner's list on every call.
 */
package com.galnovik.selfiesta.app.background;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.selfiesta.data.Font;
import com.galnovik.selfiesta.widget.RowFontView;

class FontListAdapter extends BaseAdapter {
	final InputTextView owner;

	public FontListAdapter(InputTextView inputTextView) {
		super();
		this.owner = inputTextView;
	}

	public Font getFontAt(int position) {
		return (Font) owner.fontList.get(position);
	}

	@Override
	public int getCount() {
		return owner.fontList.size();
	}

	@Override
	public Object getItem(int position) {
		return getFontAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		// A fresh row is built on every call instead of reusing the recycled view.
		RowFontView row = new RowFontView(owner.getContext());
		TextView fontView = row.getTextView();
		Font font = (Font) owner.fontList.get(pos);
		fontView.setText(font.getName());
		fontView.setTypeface(font.getTypeFace());
		return row;
	}

}
