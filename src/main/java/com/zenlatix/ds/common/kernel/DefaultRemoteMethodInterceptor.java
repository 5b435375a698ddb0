/*
 * Invokes a method reflectively and wraps any non-null result in a RemoteKernelMarshalledObject,
 * returning null unwrapped. When the target throws, its cause is rethrown so that callers see the
 * original exception; two protected hooks let subclasses change both steps.
 */
package com.zenlatix.ds.common.kernel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DefaultRemoteMethodInterceptor implements RemoteMethodInterceptor {

	public RemoteKernelMarshalledObject invoke(Method method, Object object, Object[] param) throws Exception {
		try {
			Object ret = method.invoke(object, param);
			if (ret == null) {
				return null;
			}
			return handleReturnValue(method, object, param, ret);
		} catch (InvocationTargetException e) {
			Throwable t = handleInvocationTargetException(e);
			if (t instanceof Exception) {
				throw (Exception) t;
			}
			if (t instanceof Error) {
				throw (Error) t;
			}
			// Reached only if the hook returns null or a Throwable that is neither an Exception
			// nor an Error; the original wrapper is thrown then.
			throw e;
		}
	}
	
	protected RemoteKernelMarshalledObject handleReturnValue(Method method, Object object, Object[] param, Object returnValue) throws Exception {
		return new RemoteKernelMarshalledObject(returnValue);
	}
	
	protected Throwable handleInvocationTargetException(InvocationTargetException e) {
		return e.getTargetException();
	}

}
