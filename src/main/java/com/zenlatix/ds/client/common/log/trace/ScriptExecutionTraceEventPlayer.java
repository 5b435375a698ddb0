/*
 * replay calls start once, play once per entry in log order, and finish once after a successful
 * parse; an exception from any of the three ends the replay.
 */
package com.zenlatix.ds.client.common.log.trace;

/**
 * {@link ScriptExecutionTrace} のエントリを記録順に受け取ります。
 */
public interface ScriptExecutionTraceEventPlayer {

	/**
	 * 最初のエントリの前に1度呼ばれます。
	 */
	void start(ScriptExecutionTrace trace) throws Exception;

	void play(ScriptExecutionTrace trace, ScriptExecutionTraceEvent event) throws Exception;

	/**
	 * 最後のエントリの後に1度呼ばれます。
	 */
	void finish(ScriptExecutionTrace trace) throws Exception;
}
