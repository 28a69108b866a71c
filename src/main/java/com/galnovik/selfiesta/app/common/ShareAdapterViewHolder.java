/*
 * Holds the label TextView of one share grid row so getView can reuse it through the row's tag.
 */
package com.galnovik.selfiesta.app.common;

import android.widget.TextView;

class ShareAdapterViewHolder {
	TextView label;
	final ShareView.ShareAdapter adapter;

	ShareAdapterViewHolder(ShareView.ShareAdapter shareAdapter) {
		adapter = shareAdapter;
	}
}
