/*
 * Abstract shared parent of the global and non-global contexts; it only forwards both constructor
 * forms to TransactionContext.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

abstract class IndependentTransactionContext extends TransactionContext 
{

	IndependentTransactionContext(RuntimeContextImpl runtimeContext)
	{
		super(runtimeContext);
	}

	IndependentTransactionContext(RuntimeContextImpl runtimeContext, TransactionContext parent)
	{
		super(runtimeContext, parent);
	}

}
