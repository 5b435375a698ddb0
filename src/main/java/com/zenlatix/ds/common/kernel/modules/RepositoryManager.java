/*
 * Interface declaring no methods, so implementing it adds no obligations.
 */
package com.zenlatix.ds.common.kernel.modules;

public interface RepositoryManager {

}
