/*
 * Interface for a hook that runs a reflected call on a receiver and returns the result marshalled.
 */
package com.zenlatix.ds.common.kernel;

import java.lang.reflect.Method;

public interface RemoteMethodInterceptor {

	public RemoteKernelMarshalledObject invoke(Method method, Object receiver, Object[] args) throws Exception;

}
