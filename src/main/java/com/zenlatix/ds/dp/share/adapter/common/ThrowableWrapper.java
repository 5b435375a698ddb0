/*
 * Lets a Throwable expose a wrapped inner one; WrapperHelper.toDetail follows this chain.
 */
package com.zenlatix.ds.dp.share.adapter.common;

public interface ThrowableWrapper {
	public Throwable detail();
}
