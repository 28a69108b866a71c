/*
 * Wraps a task so that the serial executor schedules the next task even if this one throws.
 */
package com.galnovik.selfiesta.async;

class SerialRunnable implements Runnable {
	final SerialExecutor serial;
	final Runnable runnable;

	SerialRunnable(SerialExecutor serial, Runnable runnable) {
		this.serial = serial;
		this.runnable = runnable;
	}

	public void run() {
		try {
			runnable.run();
		} finally {
			serial.scheduleNext();
		}
	}
}
