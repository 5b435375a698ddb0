/*
 * Converts file manager results into forms that can cross a remote call. Stream results are
 * wrapped in RemoteInputStream or RemoteOutputStream, and a FileOperation is wrapped in
 * RemoteFileOperationImpl and returned as its RMI stub. All other results pass through unchanged,
 * and every result is packed into a RemoteKernelMarshalledObject.
 */
package com.zenlatix.ds.kernel.modules.mgr.fs;

import com.zenlatix.ds.common.fw.util.RemoteInputStream;
import com.zenlatix.ds.common.fw.util.RemoteOutputStream;
import com.zenlatix.ds.common.io.FileOperation;
import com.zenlatix.ds.common.io.remote.RemoteFileOperationImpl;
import com.zenlatix.ds.common.kernel.DefaultRemoteMethodInterceptor;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.rmi.server.RemoteObject;

public class FileManagerRemoteMethodInterceptor extends DefaultRemoteMethodInterceptor {
	private static final String GET_INPUT_STREAM_METHOD = "getInputStream";
	private static final String GET_OUTPUT_STREAM_METHOD = "getOutputStream";
	private static final String GET_SERVER_LOCAL_FILE_OPERATION_METHOD = "getServerLocalFileOperation";

	/**
	 * Each length must equal the length of the matching name above; for example, getInputStream
	 * has 14 characters. If one does not match, that method falls to the default branch and its
	 * result goes back unwrapped.
	 */
	private static final int GET_INPUT_STREAM_METHOD_LENGTH = 14;
	private static final int GET_OUTPUT_STREAM_METHOD_LENGTH = 15;
	private static final int GET_SERVER_LOCAL_FILE_OPERATION_METHOD_LENGTH = 27;

	protected RemoteKernelMarshalledObject handleReturnValue(Method method, Object object, Object param[], Object returnValue) throws Exception {
		Object ret = returnValue;
		String operationName = method.getName();

		// the name length is checked first so that most calls skip the string comparison
		switch (operationName.length()) {
		case GET_INPUT_STREAM_METHOD_LENGTH:
			if (operationName.equals(GET_INPUT_STREAM_METHOD)) {
				ret = new RemoteInputStream((InputStream)returnValue);
			}
			break;
		case GET_OUTPUT_STREAM_METHOD_LENGTH:
			if (operationName.equals(GET_OUTPUT_STREAM_METHOD)) {
				ret = new RemoteOutputStream((OutputStream)returnValue);
			}
			break;
		case GET_SERVER_LOCAL_FILE_OPERATION_METHOD_LENGTH:
			if (operationName.equals(GET_SERVER_LOCAL_FILE_OPERATION_METHOD)) {
				// toStub gives the client a remote reference, so its calls run on the server-side
				// operation.
				ret = RemoteObject.toStub(new RemoteFileOperationImpl((FileOperation)returnValue));
			}
			break;
		default:
			break;
		}

		return new RemoteKernelMarshalledObject(ret);
	}
}
