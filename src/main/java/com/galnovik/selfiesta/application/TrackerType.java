package com.galnovik.selfiesta.application;

//google analytics tracking
public enum TrackerType {
    /**
     * Only APP_TRACKER gets its own ID; the others share global_tracker.
     */
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}
