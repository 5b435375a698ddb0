package com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure;

/**
 * Exposes a nested throwable that WrapperHelper.toDetail follows down the chain.
 */
public interface ThrowableWrapper {

	/**
	 * Returns the nested throwable, which may be <code>null</code>.
	 */
	public Throwable detail();
}
