/*
 * Caches the ImageView of one row for reuse by AboutView.MemberAdapter.
 */
package com.galnovik.selfiesta.app.setting;

import android.widget.ImageView;

class MemberViewHolder {
    final AboutView.MemberAdapter adapter;
    ImageView imageView;

    MemberViewHolder(AboutView.MemberAdapter adapter) {
        this.adapter = adapter;
    }
}
