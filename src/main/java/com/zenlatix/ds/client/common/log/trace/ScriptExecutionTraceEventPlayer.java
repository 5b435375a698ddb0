package com.zenlatix.ds.client.common.log.trace;

/**
 * Receives the entries of a {@link ScriptExecutionTrace} in the order they were logged.
 */
public interface ScriptExecutionTraceEventPlayer {

	void play(ScriptExecutionTrace trace, ScriptExecutionTraceEvent event) throws Exception;

	/**
	 * Called once after the last entry has been played.
	 */
	void finish(ScriptExecutionTrace trace) throws Exception;
}
