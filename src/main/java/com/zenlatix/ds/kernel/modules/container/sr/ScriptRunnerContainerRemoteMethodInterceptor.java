/*
 * Before marshalling a remote call's return value, wraps the InputStream returned by
 * getExecutionLogStream, getXMLLogStream or getDumpStream in a RemoteInputStream. Every other
 * return value is marshalled unchanged.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.fw.util.RemoteInputStream;
import com.zenlatix.ds.common.kernel.DefaultRemoteMethodInterceptor;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;

import java.io.InputStream;
import java.lang.reflect.Method;

public class ScriptRunnerContainerRemoteMethodInterceptor extends DefaultRemoteMethodInterceptor {
	private static final String GET_EXECUTION_LOG_STREAM_METHOD = "getExecutionLogStream";
	/**
	 * Each length constant equals the character count of its method name ("getExecutionLogStream"
	 * is 21, "getXMLLogStream" 15, "getDumpStream" 13), so renaming a method requires updating its
	 * length too, and the three lengths must stay distinct to be valid switch labels.
	 */
	private static final int GET_EXECUTION_LOG_STREAM_METHOD_LENGTH = 21;
	private static final String GET_XML_LOG_STREAM_METHOD = "getXMLLogStream";
	private static final int GET_XML_LOG_STREAM_METHOD_LENGTH = 15;
	private static final String GET_DUMP_STREAM_METHOD = "getDumpStream";
	private static final int  GET_DUMP_STREAM_METHOD_LENGTH = 13;	
	protected RemoteKernelMarshalledObject handleReturnValue(Method method, Object object, Object[] param, Object returnValue) throws Exception {
		Object ret = returnValue;
		String operationName = method.getName();
		
		// getExecutionLogStream, 
		// getDumpStream,
		// getXMLLogStream <- RemoteInputStream		
		switch(operationName.length()) {
			case GET_EXECUTION_LOG_STREAM_METHOD_LENGTH:
				if (operationName.equals(GET_EXECUTION_LOG_STREAM_METHOD)) {
					// The cast requires the intercepted method to return an InputStream; anything
					// else fails with ClassCastException.
					ret = new RemoteInputStream((InputStream)returnValue);
				}
				break;
			case GET_XML_LOG_STREAM_METHOD_LENGTH:
				if (operationName.equals(GET_XML_LOG_STREAM_METHOD)) {
					ret = new RemoteInputStream((InputStream)returnValue);
				}
				break;
			case GET_DUMP_STREAM_METHOD_LENGTH:
				if (operationName.equals(GET_DUMP_STREAM_METHOD)) {
					ret = new RemoteInputStream((InputStream)returnValue);
				}
				break;
				
		}
		return new RemoteKernelMarshalledObject(ret);
	}

}
