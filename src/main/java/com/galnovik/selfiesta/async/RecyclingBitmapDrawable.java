package com.galnovik.selfiesta.async;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts how often it is being displayed.
 * Its bitmap is recycled once it is neither displayed nor pinned and it is
 * marked as recyclable.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    /**
     * Number of current displays; setInUse raises and lowers it.
     */
    private int refCount = 0;

    private int pinCount = 0;
    
    private boolean recyclable;

    public RecyclingBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }

    /**
     * Recycle the RecyclingBitmapDrawable if it is not being displayed and not
     * already recycled.
     */
    private synchronized void recycleIfUnused() {
        // Recycles only when not displayed, not pinned and marked recyclable; the validity check
        // prevents a second recycle.
        if (refCount <= 0 && pinCount <= 0 && recyclable && isBitmapValid()) {
            getBitmap().recycle();
        }
    }

    private synchronized boolean isBitmapValid() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }
    
    public void setInUse(boolean inUse) {
    	 synchronized (this) {
    	        if (inUse) {
    	            refCount++;
    	        } else {
    	            refCount--;
    	        }
    	    }
    	 	// Runs outside the counter block and re-reads the counts under its own lock. Counts
    	 	// below zero still count as unused.
    	 	recycleIfUnused();
    	
	}
}
