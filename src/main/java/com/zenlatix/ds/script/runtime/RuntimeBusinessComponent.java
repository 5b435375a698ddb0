/*
 * Ordinary script component that reports start, success and failure to the runtime context. On
 * failure it stores the error details as component values.
 */
package com.zenlatix.ds.script.runtime;

import java.util.Map;

public class RuntimeBusinessComponent extends RuntimeComponent {
    private static final long serialVersionUID = 2224314547339545851L;

    public RuntimeBusinessComponent(RuntimeScript script, String id) {
        super(script, id, null);
    }

    public RuntimeBusinessComponent(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }

    public void start(RuntimeContext context) throws Exception {
        context.componentStart(this);
    }

    public void succeeded(RuntimeContext context) throws Exception {
        context.componentSucceeded(this);
    }

    public void failed(RuntimeContext context, Throwable t) throws Exception {
    	// Error values are set before the context is told, so they are present whether the failure
    	// is recorded or thrown.
    	ErrorOutputUtil.setErrorOutput(this, t);
        if (resumeProcessingAfterFailure()) {
            super.setFailure(context.componentFailed(this, t));
        } else {
            throw context.componentFailed(this, t);
        }
    }

    @Override
    public Map<String, RuntimeValueObject> getData() {
	// The copy from the superclass is trimmed, so the error values never appear in the returned
	// data.
	Map<String, RuntimeValueObject> filteredMap = super.getData();
	filteredMap.remove("error_type");
	filteredMap.remove("error_message");
	filteredMap.remove("error_trace");
	return filteredMap;
    }
}
