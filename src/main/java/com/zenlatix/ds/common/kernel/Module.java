/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.zenlatix.ds.common.kernel;

public interface Module {
}
