/*
 * Callback through which the card layout reports the position of a tapped card that has finished
 * loading.
 */
package com.galnovik.selfiesta.app.season;

public interface OnCardClickListener {
    public void onCardClick(int position);
}
