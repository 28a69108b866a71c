/*
 * Pairs an Intent with the display name, icon resource and sort order of a share target, all given
 * to the constructor.
 */
package com.galnovik.selfiesta.data;

import android.content.Intent;

public class ShareApp {

    /**
     * Public, unlike the other fields, so callers can change the order directly.
     */
    public int order;
    private Intent intent;
    private CharSequence name;
    private int icon;

    public ShareApp(int order, Intent intent, CharSequence name, int icon) {
        this.order = order;
        this.intent = intent;
        this.name = name;
        this.icon = icon;
    }

    public int getIcon() {
        return icon;
    }

    public Intent getIntent() {
        return intent;
    }

    public CharSequence getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }
}
