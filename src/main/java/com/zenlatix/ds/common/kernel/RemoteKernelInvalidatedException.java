/*
 * Client exception with only the default, empty constructor.
 */
package com.zenlatix.ds.common.kernel;

public class RemoteKernelInvalidatedException extends RemoteKernelClientException {

	private static final long serialVersionUID = -4776269120561581361L;

}
