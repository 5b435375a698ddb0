package com.zenlatix.ds.dp.share.adapter.neocore;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationContext;

/**
 * This class NeoCoreAdapterOperation is a superclass of the operation for the
 * Neocore XMS Adapter.
 */
public abstract class NeoCoreAdapterOperation implements Operation
{
	/**
	 * Captured once at construction, so the logger stays the one from the context given at that
	 * time.
	 */
	private final LoggingContext log;

	/**
	 * Instantiates a new neo core operation.
	 * 
	 * @param context
	 *            The context for the facility.
	 */
	public NeoCoreAdapterOperation(OperationContext context)
	{
		this.log = context.log();
	}

	/**
	 * Get the instance of Logger.
	 * 
	 * @return LoggingContext object.
	 */
	protected LoggingContext log()
	{
		return this.log;
	}
}
