/*
 * Linked sequence read through get for the current element and next for the following link.
 */
package com.zenlatix.ds.common.fw;

public interface Chain<T> {
	public T get();
	public Chain<T> next();
}
