/*
 * Declares no methods, so it serves only as a type to implement or refer to.
 */
package com.zenlatix.ds.kernel.share.modules;

public interface DataSpiderSystemModuleContainer {
}
