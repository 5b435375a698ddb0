/*
 * Receives the ScriptRunnerResult through executionEnd when a script execution ends.
 */
package com.zenlatix.ds.kernel.share.modules;

import com.zenlatix.ds.common.script.ScriptRunnerResult;

public interface ScriptRunnerSessionObserver {
    void executionEnd(ScriptRunnerResult result);
}
