/*
 * Pairs a saved condition's name with the execution rows it found. Both are stored and returned as
 * given.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs;

/**
 * Executions found with one saved search condition.
 */
public class SearchResultView {

    private final String name;
    private final ExecutionLog[] logs;

    public SearchResultView(String name, ExecutionLog[] logs) {
        this.name = name;
        this.logs = logs;
    }

    public String getName() {
        return name;
    }

    public ExecutionLog[] getLogs() {
        return logs;
    }
}
