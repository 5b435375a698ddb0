/*
 * Post-processes return values of remote calls: when the invoked method is named execute, the
 * LaunchProcess it returned is wrapped in a RemoteLaunchProcessImpl before marshalling, and any
 * other return value is wrapped unchanged in a RemoteKernelMarshalledObject.
 */
package com.zenlatix.ds.kernel.modules.mgr.launch;

import com.zenlatix.ds.common.kernel.DefaultRemoteMethodInterceptor;
import com.zenlatix.ds.common.kernel.RemoteKernelMarshalledObject;
import com.zenlatix.ds.common.launch.LaunchProcess;
import com.zenlatix.ds.common.launch.RemoteLaunchProcessImpl;

import java.lang.reflect.Method;

public class LaunchManagerRemoteMethodInterceptor
    extends DefaultRemoteMethodInterceptor 
{
    private static final String      EXECUTE_METHOD             =           "execute";
    
    /**
     * Must equal the length of EXECUTE_METHOD, because it is the case label that lets execute
     * reach the name comparison.
     */
    private static final int         EXECUTE_METHOD_LENGTH     =           7;
    
    protected RemoteKernelMarshalledObject handleReturnValue(Method method,
                                                             Object target,
                                                             Object[] param,
                                                             Object returnValue
                                                             ) throws Exception {
        
        Object           ret           =  returnValue;
        String            operationName       =  method.getName();
        
        // Switching on the name length first skips the string comparison for every method whose
        // name is not seven characters long.
        switch (operationName.length()) {
            case EXECUTE_METHOD_LENGTH: {
                if (operationName.equals(EXECUTE_METHOD)) {
                    ret = new RemoteLaunchProcessImpl((LaunchProcess)returnValue);
                }
                break;
            }
        }
        return new RemoteKernelMarshalledObject(ret);
    }
}
