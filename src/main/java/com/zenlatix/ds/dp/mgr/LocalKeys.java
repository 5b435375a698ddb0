/*
 * Declares the message keys for this package's log and error texts; LocalStrings supplies the
 * English template for each key.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys
{
	/**
	 * The cm keys take two template arguments: the module and the duplicated name.
	 */
	public static final ResourceKey CM_DUPLICATED_RESOURCE_DETECTED = new ResourceKey("cm.duplicated.resource.detected");
	public static final ResourceKey CM_DUPLICATED_OPERATION_DETECTED = new ResourceKey("cm.duplicated.operation.detected");

	/**
	 * The dpc keys cover transaction misuse and failures while destroying a component.
	 * DPC_TRANSACTION_PROCESSING takes the current state as its only argument.
	 */
	public static final ResourceKey DPC_TRANSACTION_PROCESSING = new ResourceKey("dpc.transaction.processing");
	public static final ResourceKey DPC_TRANSACTION_COMPLETED = new ResourceKey("dpc.transaction.completed");
	public static final ResourceKey DPC_CLEAR_UNCOMPLETED_TRANSACTION = new ResourceKey("dpc.clear.uncompleted.transaction");
	public static final ResourceKey DPC_ROLLEDBACK_ON_DESTROY = new ResourceKey("dpc.rolledback.on.destroy");
	public static final ResourceKey DPC_ROLLBACK_FAILED_ON_DESTROY = new ResourceKey("dpc.rollback.failed.on.destroy");
	public static final ResourceKey DPC_DESTROY_FAILED = new ResourceKey("dpc.destroy.failed");

	/**
	 * The rc and oc keys report destroy failures and take no arguments.
	 */
	public static final ResourceKey RC_CLEANUP_ON_DESTROY_FAILED = new ResourceKey("rc.cleanup.on.destroy.failed");
	public static final ResourceKey RC_DESTROY_FAILED = new ResourceKey("rc.destroy.failed");

	public static final ResourceKey OC_DESTROY_FAILED = new ResourceKey("oc.destroy.failed");
}
