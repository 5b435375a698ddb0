/*
 * Wraps one Operation made by an OperationFactory through its lifecycle: init builds it from a
 * property map, execute and next run it, and destroy or close tears it down. Every call into the
 * operation runs with the thread's context class loader set to the module's loader and restored
 * afterwards. After destroy the references are dropped, and the getters then throw
 * AlreadyDestroyedException instead of NotInitializedException.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.AlreadyDestroyedException;
import com.zenlatix.ds.common.fw.AlreadyInitializedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.NotInitializedException;
import com.zenlatix.ds.dp.spi.IterativeOperation;
import com.zenlatix.ds.dp.spi.Operation;
import com.zenlatix.ds.dp.spi.OperationFactory;

import java.util.Map;

public class OperationComponent extends DataProcessingComponent
{
	private OperationConfigurationImpl configuration = new OperationConfigurationImpl();

	private OperationFactory factory;
	private Operation operation;
	private IterativeOperation iterative;

	OperationComponent(OperationFactory factory, DataProcessingModuleContextImpl context)
	{
		super(context);
		Assert.notNull(factory, "OperationFactory");
		this.factory = factory;
	}

	public String getOperationName()
	{
		return getFactory().getOperationName();
	}

	public void init(Map operationProperties) throws Exception
	{
		// A second init on a live component is rejected. After destroy, the getters below throw
		// instead.
		if(operation != null)
			throw new AlreadyInitializedException("OperationComponent");

		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		try
		{
			//set context ClassLoader
			t.setContextClassLoader(getContext().getClassLoader());

			getConfiguration().setMap(operationProperties);

			operation = getFactory().createOperation(getConfiguration(), getContext());
			// If the factory throws or returns null, operation stays null, so the component still
			// counts as not initialized.
			if(operation == null)
				throw new IllegalStateException("Opeartion cannot be created. Factory:" + getFactory().getOperationName());

			// Only iterative operations support next(). For others, and before init, next throws
			// UnsupportedOperationException.
			if(operation instanceof IterativeOperation)
				iterative = (IterativeOperation) operation;

			super.initTransaction(operation);
		}
		finally
		{
			//reset context ClassLoader
			t.setContextClassLoader(cl);
		}
	}

	public Map execute(Map inputData) throws Exception
	{
		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		try
		{
			//set context ClassLoader
			t.setContextClassLoader(getContext().getClassLoader());
			return getOperation().execute(inputData);
		}
		finally
		{
			//reset context ClassLoader
			t.setContextClassLoader(cl);
		}
	}

	public Map next() throws Exception
	{
		if(iterative == null)
			throw new UnsupportedOperationException();

		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		try
		{
			//set context ClassLoader
			t.setContextClassLoader(getContext().getClassLoader());
			return iterative.next();
		}
		finally
		{
			//reset context ClassLoader
			t.setContextClassLoader(cl);
		}
	}

	public void destroy(LoggingContext log) throws Exception
	{
		// A component that was never initialized or is already destroyed has nothing to tear down.
		if(operation == null)
			return;

		// When the superclass's ignoreTransaction reports true, destroy returns with the operation
		// still held.
		if(ignoreTransaction())
			return;

		Thread t = Thread.currentThread();
		ClassLoader cl = t.getContextClassLoader();
		try
		{
			//set context ClassLoader
			t.setContextClassLoader(getContext().getClassLoader());

			try
			{
				// If an uncompleted transaction is reported, the operation is still destroyed and
				// its references dropped before that error is rethrown.
				checkUncompletedTransaction();
			}
			catch(Throwable e)
			{
				try
				{
					operation.destroy();
				}
				catch(Throwable th)
				{
					// Failures of operation.destroy are only logged, so they never replace the
					// transaction error being rethrown.
					log.warn(Res.getString(Res.OC_DESTROY_FAILED), th);
				}
				finally
				{
					//release references
					configuration = null;
					factory = null;
					operation = null;
					iterative = null;
				}

				throw e;
			}

			//no uncompleted transactions
			try
			{
				operation.destroy();
			}
			catch(Throwable th)
			{
				log.warn(Res.getString(Res.OC_DESTROY_FAILED), th);
			}
			finally
			{
				//release references
				configuration = null;
				factory = null;
				operation = null;
				iterative = null;
			}
		}
		finally
		{
			//reset context ClassLoader
			t.setContextClassLoader(cl);
		}

	}

	public void close() throws Exception
	{
		// Tears down through the context's log wrapper, which follows the current connection's
		// logger.
		destroy(getContext().log());
	}

	private OperationFactory getFactory()
	{
		if(factory == null)
			throw new AlreadyDestroyedException("OperationComponent");

		return factory;
	}

	private Operation getOperation()
	{
		if(operation == null)
		{
			// A null factory means destroy already ran; a null operation alone means init has not
			// completed.
			if(factory == null)
				throw new AlreadyDestroyedException("OperationComponent");

			throw new NotInitializedException("OperationComponent");
		}

		return operation;
	}

	private OperationConfigurationImpl getConfiguration()
	{
		if(configuration == null)
			throw new AlreadyDestroyedException("OperationComponent");

		return configuration;
	}
}
