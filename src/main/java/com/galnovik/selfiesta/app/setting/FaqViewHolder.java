/*
 * Holds the question TextView of one FAQ row for reuse by FaqAdapter.
 */
package com.galnovik.selfiesta.app.setting;

import android.widget.TextView;

class FaqViewHolder {
    final FaqAdapter adapter;
    TextView question;

    FaqViewHolder(FaqAdapter adapter) {
        this.adapter = adapter;
    }
}
