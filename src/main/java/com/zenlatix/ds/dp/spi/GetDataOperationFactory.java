package com.zenlatix.ds.dp.spi;

/**
 * Base for get-data operation factories. It supplies the operation name "get_data" and metadata
 * whose label and description come from localized resources, and leaves the remaining
 * OperationFactory methods to subclasses.
 */
public abstract class GetDataOperationFactory implements OperationFactory
{
	public static final String DEFAULT_GET_DATA_NAME = "get_data";

	public OperationMetaData getOperationMetaData( final OperationContext context ) throws Exception
	{
		final OperationMetaData meta = new OperationMetaData( this, context );
		meta.setLabel( Res.getString( LocalKeys.OPERATION_GET_LABEL ) );
		meta.setDescription( Res.getString( LocalKeys.OPERATION_GET_DESCRIPTION ) );

		return meta;
	}

	public String getOperationName()
	{
		return DEFAULT_GET_DATA_NAME;
	}
}
