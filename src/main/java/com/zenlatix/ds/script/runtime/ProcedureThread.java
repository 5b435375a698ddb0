/*
 * Runs a runnable on its own thread and, when it ends normally or by exception, clears its
 * references and wakes threads waiting on the shared mutex.
 */
package com.zenlatix.ds.script.runtime;

class ProcedureThread extends Thread {
	private Object mutex;
	private Runnable runnable;
	private RuntimeContext context;

	ProcedureThread(Object mutex, Runnable runnable, RuntimeContext context) {
		this.mutex = mutex;
		this.runnable = runnable;
		this.context = context;
	}
	
	@Override
	public void run() {
		try {
			runnable.run();
		} finally {
			synchronized(mutex) {
				context = null;
				runnable = null;  // mark 'stopped'
				mutex.notifyAll();
			}
		}
	}
	
	boolean isRunning() {
		synchronized(mutex) {
			return runnable != null;
		}
	}
}
