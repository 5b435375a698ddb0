/*
 * Processing exception with a bracketed message, built from free text or from a resource name and
 * type; ("r", "t") gives "[name=r, type=t]".
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;

public class PoolNotDefinedException extends DataProcessingException {

	private static final long serialVersionUID = 4729228738134187247L;

	public PoolNotDefinedException(String msg) {
		// The char plus String operands concatenate as strings, so "x" gives "[x]".
		super('[' + msg + ']');
	}
	
	public PoolNotDefinedException(String resourceName, String type) {
	    super("[name=" + resourceName + ", type=" + type + "]");
	}
}
