/*
 * Base for convert operation factories. It supplies the operation name "convert" and metadata
 * whose label and description come from localized resources, and leaves the remaining
 * OperationFactory methods to subclasses.
 */
package com.zenlatix.ds.dp.spi;

public abstract class ConvertOperationFactory implements OperationFactory
{
	public static final String DEFAULT_CONVERT_NAME = "convert";

	public OperationMetaData getOperationMetaData( final OperationContext context ) throws Exception
	{
		final OperationMetaData meta = new OperationMetaData( this, context );
		meta.setLabel( Res.getString( LocalKeys.OPERATION_CONVERT_LABEL ) );
		meta.setDescription( Res.getString( LocalKeys.OPERATION_CONVERT_DESCRIPTION ) );

		return meta;
	}

	public String getOperationName()
	{
		return DEFAULT_CONVERT_NAME;
	}
}
