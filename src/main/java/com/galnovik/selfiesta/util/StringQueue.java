/*
 * Holds one process-wide first-in, first-out queue of strings. getInstance creates it on first
 * use; producers fill it with enqueue and consumers drain it with dequeue.
 */
package com.galnovik.selfiesta.util;

import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class StringQueue {

	private static StringQueue instance;

	private BlockingQueue queue = new LinkedBlockingQueue();

    public static StringQueue getInstance() {
    	if (instance == null) {
    		instance = new StringQueue();
    	}
    	return instance;
    }
    
    public boolean enqueue(String message) {

		// The queue is unbounded, so offer returns true for any non-null message, and a null
		// message throws NullPointerException.
		return queue.offer(message);
	}

	public int size() {
		return queue.size();
	}
	
	public String dequeue() {
		String ret = null;
		try {
	        // An empty queue returns null at once instead of blocking.
	        if (size() > 0) {
	            ret = (String) queue.poll();
			}
		} catch (NoSuchElementException nse) {
			nse.printStackTrace();
		}
		return ret;
		
	}
}
