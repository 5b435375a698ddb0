package com.zenlatix.ds.dp.spi;

/**
 * This parameter observer interface.
 *
 */
public interface ParameterObserver {

	/**
	 * Value changed.
	 *
	 * @param param the parameter object
	 * @param configurator the configurator
	 * @return the string[]
	 * @throws Exception the exception
	 */
	public String[] valueChanged(ParameterObject param, Configurator configurator) 
	throws Exception;
}
