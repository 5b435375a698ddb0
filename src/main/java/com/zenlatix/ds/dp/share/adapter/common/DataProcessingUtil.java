/*
 * Turns a pending thread interrupt into an InterruptedException; the interrupt flag stays set.
 */
package com.zenlatix.ds.dp.share.adapter.common;

public class DataProcessingUtil {
	
	public static void checkInterrupted() throws InterruptedException {
		if (Thread.currentThread().isInterrupted()) {
			throw new InterruptedException();
		}
	}
	
}
