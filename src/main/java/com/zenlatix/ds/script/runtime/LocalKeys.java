/*
 * Resource keys for the runtime's log and error messages. LocalStrings maps each key string to its
 * message text, and implementing this interface lets it use the constants unqualified.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
	/**
	 * The text takes the component name and the cause as its two arguments.
	 */
	static final ResourceKey RUNTIME_COMPONENT_FAILED = new ResourceKey("runtime.component.failed");
	
	/**
	 * Keys for the steps of a data processing call; the resource-not-found, pooled, new-resource
	 * and operation keys are logged by OperationLoader.
	 */
	static final ResourceKey DATA_PROCESSING_CALL_RESOURCE_ENTRY_NOT_FOUND = new ResourceKey("data.processing.call.resource.entry.not.found");
	static final ResourceKey DATA_PROCESSING_CALL_LOADING_POOLED_RESOURCE = new ResourceKey("data.processing.call.loading.pooled.resource");
	static final ResourceKey DATA_PROCESSING_CALL_LOADING_NEW_RESOURCE  = new ResourceKey("data.processing.call.loading.new.resource");
	static final ResourceKey DATA_PROCESSING_CALL_LOADING_OPERATION  = new ResourceKey("data.processing.call.loading.operation");
	static final ResourceKey DATA_PROCESSING_CALL_EXECUTING  = new ResourceKey("data.processing.call.executing");
	static final ResourceKey DATA_PROCESSING_CALL_SUCCEEDED  = new ResourceKey("data.processing.call.succeeded");

	/**
	 * Keys for executing a command, its run mode, the returned call ID and the exit status.
	 */
	static final ResourceKey LAUNCH_EXECUTE_COMMAND = new ResourceKey("launch.execute.command");
	static final ResourceKey LAUNCH_EXECUTE_ASYNCHRONOUS = new ResourceKey("launch.execute.asynchronous");
	static final ResourceKey LAUNCH_EXECUTE_SYNCHRONOUS = new ResourceKey("launch.execute.synchronous");
	static final ResourceKey LAUNCH_EXECUTE_CALLED = new ResourceKey("launch.execute.called");
	static final ResourceKey LAUNCH_EXECUTE_DONE = new ResourceKey("launch.execute.done");
}
