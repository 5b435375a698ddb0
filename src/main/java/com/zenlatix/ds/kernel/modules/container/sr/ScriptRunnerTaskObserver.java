/*
 * Callback that receives a script execution's result once the run has ended.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.script.ScriptRunnerResult;

public interface ScriptRunnerTaskObserver {
    void executionEnd(ScriptRunnerResult result);
}
