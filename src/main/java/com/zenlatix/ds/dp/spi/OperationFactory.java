package com.zenlatix.ds.dp.spi;

/**
 * This operation factory interface.
 *
 */
public interface OperationFactory {

	/**
	 * Gets the operation name.
	 *
	 * @return the operation name
	 */
	public String getOperationName();
	
	/**
	 * Gets the operation meta data.
	 *
	 * @param context the operation context
	 * @return the operation meta data
	 * @throws Exception the exception
	 */
	public OperationMetaData getOperationMetaData(OperationContext context) throws Exception;

	/**
	 * Creates the operation configurator.
	 *
	 * @param conf the operation configuration
	 * @param context the operation context
	 * @return the operation configurator
	 * @throws Exception the exception
	 */
	public OperationConfigurator createOperationConfigurator(
		OperationConfiguration conf, 
		OperationContext context
	) throws Exception;

	/**
	 * Creates the operation io.
	 *
	 * @param conf the operation configuration
	 * @param context the operation context
	 * @return the operation io
	 * @throws Exception the exception
	 */
	public OperationIO createOperationIO(OperationConfiguration conf, OperationContext context) throws Exception;

	/**
	 * Creates the operation.
	 *
	 * @param conf the operation configuration
	 * @param context the operation context
	 * @return the operation
	 * @throws Exception the exception
	 */
	public Operation createOperation(OperationConfiguration conf, OperationContext context) throws Exception;
}
