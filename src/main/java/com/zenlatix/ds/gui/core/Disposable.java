/*
 * Lets an object release what it holds; dispose may throw any exception.
 */
package com.zenlatix.ds.gui.core;

public interface Disposable {
	public void dispose() throws Exception;
}
