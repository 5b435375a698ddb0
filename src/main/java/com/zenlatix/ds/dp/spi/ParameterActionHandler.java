package com.zenlatix.ds.dp.spi;

/**
 * This parameter action handler interface.
 *
 */
public interface ParameterActionHandler {

	/**
	 * Action performed.
	 *
	 * @param action the action
	 * @param param the parameter object
	 * @param configurator the configurator
	 * @return the parameter action response
	 * @throws Exception the exception
	 */
	public ParameterActionResponse actionPerformed(
		Object action,
		ParameterObject param,
		Configurator configurator
	) throws Exception;
}
