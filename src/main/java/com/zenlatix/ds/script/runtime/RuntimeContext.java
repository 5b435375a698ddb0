package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.script.ScriptException;
import com.zenlatix.ds.common.script.ScriptPK;
import com.zenlatix.ds.common.script.ext.ScriptRunnerExtensionalOption;

import java.util.concurrent.locks.Lock;

/**
 * <p>The highest level context interface for script execution.</p>
 */
public interface RuntimeContext extends LoggingContext {
    /**
     * <p>Returns the execution id of the currently executing Script.</p>
     * 
     * @return String execution id
     */
    public String getExecutionID();
    
    /**
     * <p>Returns the owner of the currently executing Script.</p>
     * 
     * @return String execution owner
     */
    public String getExecutionOwner();
    
    /**
     * <p>Returns the name of the project containing the currently executing 
     * Script</p>
     * 
     * @return String execution project name.
     */
    public String getExecutionProjectName();
    
    /**
     * <p>Returns the name of the currently executing Script</p>
     * 
     * @return String execution script name.
     */
    public String getExecutionScriptName();
    
    /**
     * <p>Returns the ScriptRunnerExtensionalOption instance where all the
     * option parameters for the Script Runner are specified.</p>
     * 
     * @return ScriptRunnerExtensionalOption option instance
     */
    public ScriptRunnerExtensionalOption getScriptRunnerOption();
    
    /**
     * <p>Returns the value specified for the given option.</p>
     * 
     * @param name String option name
     * 
     * @return String option value
     */
    public String getScriptRunnerOption(String name);
    
    /**
     * <p>Returns the boolean value specified for the given option.</p>
     * 
     * @param name String option name
     * @return boolean option value
     */
    public boolean getScriptRunnerOptionForBoolean(String name);
    
    /**
     * Loads another script by its key for execution within this context.
     */
    public RuntimeScript loadScript(ScriptPK scriptPK) throws ScriptException;
    
    /**
     * Returns the connection used to run data-processing operations.
     */
    public DataProcessingConnection getDataProcessingConnection() 
        throws ScriptException;

    /**
     * <p>Loads a given proxy implementation.</p>
     * 
     * @param proxyClass Class
     * 
     * @return Object proxy
     * @throws ScriptException if an error occurs.
     */
    public Object loadProxy(Class proxyClass) throws ScriptException;
    
    /**
     * <p>Create a sub-context of the current context.</p>
     * 
     * @return the sub-context
     */
    public RuntimeContext createSubContext() throws ScriptException;
        
    /**
     * <p>Returns the lock of this context.</p>
     * @return Lock instance
     */
    public Lock getLock();
    
    /**
     * <p>Creates and starts a thread which executes specified runnable 
     * procedure.</p>
     * 
     * @return Thread runnable executer
     */
    public Thread runConcurrently(Runnable r) throws Exception;
    
    /**
     * <p>Returns true if registered child threads is running now.</p>
     * 
     * @return boolean true if registered child threads is running now.
     */
    public boolean isConcurrentlyExecuting() throws Exception;
    
    /**
     * <p>Registers specified thread as a thread that is under control of the
     * current RuntimeContext.</p>
     * 
     * @param childThread a child thread.
     */
    public void registerChildThread(Thread childThread) throws Exception;
    
    /**
     * <p>Gets server environment value of specified name.</p>
     * 
     * @param name environment's name.
     * 
     * @return server environment value.
     */
    public String getServerEnv(String name) throws Exception;
        
    /**
     * <p>Callback for scriptStart</p>
     * 
     * @param s RuntimeScript instance
     */
    public void scriptStart(RuntimeScript s);
    
    /**
     * <p>Returns true if the current script executing is running in a global
     * transaction.</p>
     * 
     * @return true if the current script executing is running in a global
     * transaction.
     */
    public boolean isInGlobalTransaction() throws Exception;
    
    /**
     * <p>Begin the transaction</p>
     * 
     * @return boolean result value
     */
    public boolean beginTransaction(
        int transactionType) throws Exception;
    
    /**
     * Per-component lifecycle callbacks. componentFailed returns the exception to throw rather
     * than throwing it, so callers can choose to record it or throw it.
     */
    public void componentStart(RuntimeComponent c) throws Exception;
    
    
    public void componentSucceeded(RuntimeComponent c) throws Exception;
    public ComponentFailedException componentFailed(RuntimeComponent c, 
        Throwable t);

    /**
     * Component-level transaction boundaries. RuntimeForeachDataProcessingCall commits after every
     * fetched result.
     */
    public void beginComponentTransaction(RuntimeComponent c) throws Exception;
    public void commitComponentTransaction(RuntimeComponent c) throws Exception;
    
    public void rollbackComponentTransaction(RuntimeComponent c) 
        throws Exception;
    
    /**
     * <p>Callback for loopStart</p>
     * 
     * @param c RuntimeLoop instance
     */
    public void loopStart(RuntimeLoop c) throws Exception;
    
    /**
     * <p>Callback for loopNext</p>
     * 
     * @param c RuntimeLoop instance
     */
    public void loopNext(RuntimeLoop c) throws Exception;
    
    /**
     * <p>Callback for loopSucceeded</p>
     * 
     * @param c RuntimeLoop instance
     */
    public void loopSucceeded(RuntimeLoop c) throws Exception;
    
    /**
     * <p>Call back for loopFailed</p>
     * 
     * @param c RuntimeLoop instance
     * 
     * @return ComponentFailedException instance
     */
    public ComponentFailedException loopFailed(RuntimeLoop c, Throwable t);

    /**
     * <p>Callback for branchStart</p>
     * 
     * @param c RuntimeBranch instance
     */
    public void branchStart(RuntimeBranch c) throws Exception;
    
    /**
     * <p>Callback for branchSucceeded</p>
     * 
     * @param c RuntimeBranch instance
     */
    public void branchSucceeded(RuntimeBranch c) throws Exception;

    /**
     * <p>Call back for branchFailed</p>
     * 
     * @param c RuntimeBranch instance
     */
    public ComponentFailedException branchFailed(RuntimeBranch c, Throwable t);

    /**
     * <p>Callback for tryStart</p>
     * 
     * @param c RuntimeTryCatchFinally instance
     */
    public void tryStart(RuntimeTryCatchFinally c) throws Exception;
    
    /**
     * <p>Callback for trySucceeded</p>
     * 
     * @param c RuntimeTryCatchFinally instance
     */
    public void trySucceeded(RuntimeTryCatchFinally c) 
        throws Exception;
    
    /**
     * <p>Callback for tryExceptionCaught</p>
     * 
     * @param c RuntimeTryCatchFinally instance
     */
    public void tryExceptionCaught(RuntimeTryCatchFinally c, 
        String exceptionClass, String exceptionMessage,
        ComponentFailedException cfe) throws Exception;

    /**
     * <p>Call back for tryFailed</p>
     * 
     * @param c RuntimeTryCatchFinally instance
     */
    public ComponentFailedException tryFailed(RuntimeTryCatchFinally c, 
        Throwable t);
    
    /**
     * <p>Complete the transaction</p>
     * 
     * @param success boolean returned value
     * @return boolean result value
     */
    public boolean completeTransaction(boolean success) throws Exception;   
    
    /**
     * <p>Callback for scriptEnded</p>
     * 
     * @param s ScriptOutput instance
     */
    public void scriptEnded(ScriptOutput s);
    
    /**
     * <p>Callback for evaluationSucceeded</p>
     * 
     * @param name name
     * @param value boolean value
     */
    public void evaluationSucceeded(String name, boolean value);

    /**
     * <p>Callback for evaluationSucceeded</p>
     * 
     * @param name name
     * @param exstr expression
     * @param value boolean value
     */
    public void evaluationSucceeded(String name, String exstr, boolean value);

    /**
     * <p>Callback for evaluationFailed</p>
     * 
     * @param name name
     * @param t Throwable
     */
    public void evaluationFailed(String name, Throwable t);
    
    /**
     * <p>Callback for evaluationFailed</p>
     * 
     * @param name name
     * @param exstr expression
     * @param t Throwable
     */
    public void evaluationFailed(String name, String exstr, Throwable t);
    
    /** 
     * Callback for variableSet 
     * 
     * @param name name 
     * @param expression expression 
     * @param value boolean value 
     */ 
    public void variableSet(String name, String expression, boolean value);
    
    /** 
     * Callback for variableSet 
     * 
     * @param name name 
     * @param expression expression 
     * @param value int value 
     */ 
    public void variableSet(String name, String expression, int value);

    /** 
     * Callback for variableSet 
     * 
     * @param name name 
     * @param expression expression 
     * @param value long value 
     */ 
    public void variableSet(String name, String expression, long value);

    /** 
     * Callback for variableSet 
     * 
     * @param name name 
     * @param expression expression 
     * @param value double value 
     */ 
    public void variableSet(String name, String expression, double value);
    
    /** 
     * Callback for variableSet 
     * 
     * @param name name 
     * @param expression expression 
     * @param value String value 
     */ 
    public void variableSet(String name, String expression, String value);
        
    /** 
     * Callback for variableSet 
     * 
     * @param name name 
     * @param expression expression 
     * @param value Object value 
     */ 
    public void variableSet(String name, String expression, Object value);
}
