/*
 * Callable base that holds the parameter array its call passes to the work.
 */
package com.galnovik.selfiesta.async;

import java.util.concurrent.Callable;

abstract class AsyncWorker implements Callable {
	Object[] params;
}
