/*
 * Default module component that keeps the context passed to setContext until destroy clears it.
 * getContext throws AlreadyDestroyedException whenever the context is unset, including before
 * setContext has been called. Both factory arrays default to empty.
 */
package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.fw.AlreadyDestroyedException;

public abstract class DataProcessingModuleComponentImpl implements DataProcessingModuleComponent
{
	private DataProcessingModuleContext context;

	public void setContext( final DataProcessingModuleContext context ) throws Exception
	{
		this.context = context;
	}

	public DataProcessingModuleContext getContext()
	{
		if ( context == null )
			throw new AlreadyDestroyedException( getClass().getName() );

		return context;
	}

	public DataProcessingModuleComponentMetaData getMetaData() throws Exception
	{
		// Reads the field directly rather than through getContext, so an unset context reaches the
		// metadata constructor's not-null assertion instead of AlreadyDestroyedException.
		return new DataProcessingModuleComponentMetaData( this, context );
	}

	public ResourceFactory[] getResourceFactories() throws Exception
	{
		return new ResourceFactory[ 0 ];
	}

	public OperationFactory[] getOperationFactories() throws Exception
	{
		return new OperationFactory[ 0 ];
	}

	public void destroy() throws Exception
	{
		context = null;
	}
}
