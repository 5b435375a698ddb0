package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.constraint.ResourceConstraint;

/**
 * This resource value handler interface.
 *
 */
public interface ResourceValueHandler {

	/**
	 * update value.
	 *
	 * @param id the resource id
	 * @param constraint the resource constraint
	 * @param conf the configurator
	 * @return the value
	 * @throws Exception the exception
	 */
	public String updateValue(String id, ResourceConstraint constraint, Configurator conf) throws Exception;
}
