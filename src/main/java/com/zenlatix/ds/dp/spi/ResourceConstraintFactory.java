package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;

/**
 * This resource constraint factory interface.
 *
 */
public interface ResourceConstraintFactory {

	/**
	 * Creates the resource constraint.
	 *
	 * @param configurator the configurator
	 * @return the resource constraint
	 * @throws Exception the exception
	 */
	public ResourceConstraint createConstraint(Configurator configurator) throws Exception;
}
