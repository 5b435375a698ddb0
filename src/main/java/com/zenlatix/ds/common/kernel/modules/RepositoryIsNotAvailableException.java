/*
 * Checked exception with only the implicit no-argument constructor, so it carries no message.
 */
package com.zenlatix.ds.common.kernel.modules;

public class RepositoryIsNotAvailableException extends Exception {
	
	private static final long serialVersionUID = -4576466120789559679L;

}
