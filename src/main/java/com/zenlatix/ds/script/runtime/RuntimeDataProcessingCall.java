/*
 * Runs one data-processing operation as a script component: the operation is loaded by module and
 * operation name, executed with the input map, and its result map is stored as the component's
 * data. The whole call is synchronized on the context, so calls sharing one context run one at a
 * time, and once loaded the operation is closed in every case.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.OperationException;
import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;

import java.util.Map;

public final class RuntimeDataProcessingCall extends RuntimeBusinessComponent {
    
    
    private static final long serialVersionUID = 6188444813524737508L;

    public RuntimeDataProcessingCall(RuntimeScript script, String id,
        String name) {
        super(script, id, name);
    }
    
    public void execute(String moduleName, String operationName, 
        Map referenceNames, Map operationProperties, Map inputData, 
        RuntimeContext context) throws Throwable {

        DataProcessingOperation op = null;
        
        synchronized (context) {
            try {
                op = OperationLoader.loadOperation(this, moduleName, 
                    operationName, referenceNames, operationProperties, 
                    context);    
                Map result = op.execute(inputData);
                
                // a child thread may be returned together with the result;
                // take it out of the result and register it with the context
                Object obj = result.remove(Thread.class);
                // A Thread stored under the Thread.class key is registered with the context as a
                // child thread; removing the key first keeps it out of the stored data.
                if (obj != null && obj instanceof Thread) { 
                    context.registerChildThread((Thread)obj);
                }
                   
                super.setData(result);
            } catch (DataProcessingException e) {
                if (e instanceof OperationException) {
                    // An OperationException carries a result of its own, which is stored before
                    // the failure propagates.
                    super.setData(((OperationException)e).getResult());
                }
                // Rethrows the underlying cause when there is one, otherwise the
                // DataProcessingException itself.
                throw e.getCause() != null ? e.getCause() : e;
            } finally {
                if (op != null) {
                    op.close();
                }
            }
        }
    }
    
}
