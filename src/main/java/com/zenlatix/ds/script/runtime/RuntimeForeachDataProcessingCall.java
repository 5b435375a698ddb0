package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.connection.DataProcessingOperation;

import java.util.HashMap;
import java.util.Map;

public final class RuntimeForeachDataProcessingCall extends RuntimeLoop {

    private static final long serialVersionUID = -6587525669745233255L;
    
    private DataProcessingOperation operation = null;
    
    private boolean hasNext = false;

    /**
     * <p>Constructs an RuntimeForeachDataProcessingCall with the specified id.</p>
     *
     * @param script a RuntimeScript
     * @param id component ID.
     * @param name component name.
     */
    public RuntimeForeachDataProcessingCall(RuntimeScript script, String id, 
        String name) {
        super(script, id, name);
    } // RuntimeForeachDataProcessingCall
    
    /**
     * <p>Initilizes the call.</p>
     * 
     * @param condition script expression
     * @exception parent execution exception
     */
    public void init(String condition) throws Exception {
    } // init

    /**
     * <p>Starts the call.</p>
     * 
     * @param context runtimecontext
     * @exception parent execution exception
     */
    public void start(RuntimeContext context) throws Exception {
        super.start(context);
    } // start

    /**
     * <p>Called when script engine first executes the loop.</p>
     * 
     * @param context runtimecontext
     * 
     * @exception parent execution exception
     */
    public void execute(String moduleName, String operationName,
        Map referenceNames, Map operationProperties, Map inputData,
        RuntimeContext context) throws Exception {
        
        // The operation is loaded once and reused. close() sets it to null, so the next execute
        // after closing loads it again.
        if (operation == null) {
            operation = OperationLoader.loadOperation(this, moduleName,
                operationName, referenceNames, operationProperties, context);
        }
        
        context.finfo(Res.getString(Res.DATA_PROCESSING_CALL_EXECUTING));
        Map result = operation.execute(inputData);
        context.finfo(Res.getString(Res.DATA_PROCESSING_CALL_SUCCEEDED));
        
        // Each result is committed as soon as it is fetched, not at the end of the loop.
        context.commitComponentTransaction(this); 
        
        // A null result ends the loop. The data is reset to an empty map so that no stale result
        // from the previous iteration stays visible.
        if (result == null) {
            hasNext = false;
            super.setData(new HashMap());
        } else {
            hasNext = true;
            super.setData(result);
        }
    } // execute

    /**
     * <p>Evaluates the expression field in RuntimeForeach.</p>
     * 
     * @param context runtimecontext
     * @return true while the operation returns a result
     * 
     * @exception parent execution exception
     */
    public boolean evaluate(RuntimeContext context) throws Exception {
        return hasNext; 
    } // evaluate

    /**
     * <p>Fetches the next result of the operation.</p>
     * 
     * @param context runtimecontext
     * 
     * @exception parent execution exception
     */
    public void next(RuntimeContext context) throws Exception {
        // next() calls operation.next(), so it assumes execute has already loaded the operation
        // and that nothing has closed it in between.
        super.next(context);
        
        context.beginComponentTransaction(this);
        context.finfo(Res.getString(Res.DATA_PROCESSING_CALL_EXECUTING));
        
        Map result = operation.next();
        
        context.finfo(Res.getString(Res.DATA_PROCESSING_CALL_SUCCEEDED));
        context.commitComponentTransaction(this);
        
        if (result == null) {
            hasNext = false;
            super.setData(new HashMap());
        } else {
            hasNext = true;
            super.setData(result);
        }
    } // next
 
    /**
     * <p>Completion of the call object.</p>
     * 
     * @param context runtimecontext
     * 
     * @exception parent execution exception
     */
    public void succeeded(RuntimeContext context) throws Exception {
        close();
        super.succeeded(context);
    } // succeeded
    
    /**
     * <p>Completion of the all loop.</p>
     * 
     * @param context runtimecontext
     * 
     * @exception parent execution exception
     */
    public void completed(RuntimeContext context) throws Exception {
        super.completed(context);
        close();
    } // completed

    /**
     * <p>Failure of the call object.</p>
     * 
     * @param context runtimecontext
     * @param failure parent execution exception
     * 
     * @exception parent execution exception
     */
    public void componentFailed(RuntimeContext context, 
        ComponentFailedException failure) throws Exception {

        // Closes the operation and reports the loop as succeeded. If either step throws, the loop
        // is reported as failed instead, with the body failure and any second close failure
        // attached.
        try {
            close();
            context.loopSucceeded(this);
        } catch (Throwable t) {
            ComponentFailedException myException = context.loopFailed(this, t);
            myException.addFailure(failure);
            try {
                close();
            } catch (Throwable t2) {
                myException.addFailure(t2);
            }
            throw myException;
        }

        // The loop itself is reported as succeeded; the failure of the loop
        // body is what is propagated to the caller.
        throw failure;
    } // componentFailed
    
    /**
     * <p>Failure of the all loop.</p>
     * 
     * @param context runtimecontext
     * @param t parent execution throwable
     * 
     * @exception ComponentFailedException parent execution exception
     */
    public void failed(RuntimeContext context, Throwable t) throws Exception {
        ComponentFailedException myException = context.loopFailed(this, t);
        try {
            close();
        } catch (Throwable t2) {
            myException.addFailure(t2);
        }
        throw myException;
    } // failed
    
    private void close() throws Exception {
        // This method may be called more than once, so the operation is
        // closed only on the first call.
        if (operation != null) {
            try {
                operation.close();
            } finally {
                operation = null;
            }
        }
    } // close
    
} // RuntimeForeachDataProcessingCall
