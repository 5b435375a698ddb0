/*
 * Converts what remote callers get back from connection-manager methods. handleReturnValue wraps a
 * getConnection result in a RemoteDataProcessingConnectionImpl and then a
 * RemoteDataProcessingConnectionWrapper. Return values of other methods pass through unchanged.
 * Every result, wrapped or not, is packed into a RemoteKernelMarshalledObject.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.remote.RemoteDataProcessingConnectionWrapper;
import com.zenlatix.ds.common.kernel.DefaultRemoteMethodInterceptor;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;

import java.lang.reflect.Method;

/**
 * DataProcessingConnectionManagerに対するリモートメソッドインターセプタです。
 * getConnectionの戻り値をリモート用のラッパーに変換します。
 */
public class DataProcessingConnectionManagerRemoteMethodInterceptor extends
        DefaultRemoteMethodInterceptor {

    /**
     * Equal to the length of "getConnection", so the switch on name length reaches the equals
     * check only for names of that length.
     */
    private static final int GET_CONNECTION_METHOD_LENGTH = 13;
    private static final String GET_CONNECTION_METHOD = "getConnection";

    @Override
    protected RemoteKernelMarshalledObject handleReturnValue(Method method,
            Object target, Object[] params, Object returnValue) throws Exception {
        Object ret = returnValue;
        String operationName = method.getName();
        // The switch on length is a cheap first filter. The equals check below confirms the exact
        // name, since other 13-character names also land in this case.
        switch (operationName.length()) {
        case GET_CONNECTION_METHOD_LENGTH:
            if (operationName.equals(GET_CONNECTION_METHOD)) {
                // Assumes getConnection returns a DataProcessingConnectionImpl. Any other non-null
                // type fails here with a ClassCastException.
                DataProcessingConnectionImpl con = (DataProcessingConnectionImpl) ret;
                RemoteDataProcessingConnectionImpl impl = new RemoteDataProcessingConnectionImpl(
                        con);
                ret = new RemoteDataProcessingConnectionWrapper(impl);
            }
            break;
        default:
            break;
        }
        // Both branches end here, so the caller always receives a marshalled object, even for a
        // null return value.
        return new RemoteKernelMarshalledObject(ret);
    }
}
