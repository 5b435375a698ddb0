/*
 * Implemented by types that expose their contents as a Chain through getChain.
 */
package com.zenlatix.ds.common.fw;

public interface Chainable<T> {
	public Chain<T> getChain();
}
