/*
 * Pairs an array of ExecutionInfo records with a maxExecCount integer; the constructor stores both
 * as given, and the getters return the same array reference and value.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.tm;

import com.zenlatix.ds.common.script.ExecutionInfo;

public class ScriptView {
    private final ExecutionInfo[] executionInfo;
    private final int maxExecCount;

    public ScriptView(ExecutionInfo[] executionInfo, int maxExecCount) {
        this.executionInfo = executionInfo;
        this.maxExecCount = maxExecCount;
    }

    public ExecutionInfo[] getExecutionInfo() {
        return executionInfo;
    }

    public int getMaxExecCount() {
        return maxExecCount;
    }
}
