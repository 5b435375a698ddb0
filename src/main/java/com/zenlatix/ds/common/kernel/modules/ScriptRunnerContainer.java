/*
 * Declares the module contract for running scripts and managing what is deployed. Callers start
 * executions with execute, list running ones, kill them by unique ID and read or set a cap on how
 * many may run at once. Projects and services are deployed or undeployed by name, and services can
 * be renamed or cloned. Scripts and the logs or dumps left by past executions can be read back.
 */
package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.kernel.Module;
import com.zenlatix.ds.common.script.DeployException;
import com.zenlatix.ds.common.script.ExecutionInfo;
import com.zenlatix.ds.common.script.NoSuchExecutionIDException;
import com.zenlatix.ds.common.script.ScriptException;
import com.zenlatix.ds.common.script.ScriptRunnerException;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.common.script.ScriptRunnerResult;
import com.zenlatix.ds.common.script.Service;
import com.zenlatix.ds.common.script.ServiceNotFoundException;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;

public interface ScriptRunnerContainer extends Module {

    public ScriptRunnerResult execute( ScriptRunnerParam param )
        throws IOException, ScriptRunnerException;

    /**
     * Declares InterruptedException alongside the timeout, so the calling thread may be
     * interrupted during the call and must handle that.
     */
    public boolean kill( String uniqueID, long timeout )
        throws NoSuchExecutionIDException, InterruptedException, GeneralSecurityException;

	/**
	 * Current count of executions, paired with getMaxExecutionCount as the cap that
	 * setMaxExecutionCount adjusts.
	 */
	public int getCurrentExecutionCount();

    public ExecutionInfo[] getCurrentExecutionInfo();

	public int getMaxExecutionCount();

	/**
	 * Declares GeneralSecurityException, so changing the cap can be refused for the caller.
	 */
	public void setMaxExecutionCount( int max ) throws GeneralSecurityException;

    /**
     * Three deploy overloads: a whole project, one service in it, or one service from supplied
     * bytes.
     */
    public void deploy( String projectName ) throws DeployException;

    public void deploy( String projectName, String serviceName ) throws DeployException;

    public void deploy( String projectName, String serviceName, byte[] bin ) throws DeployException;

    public void undeploy( String projectName ) throws DeployException;
    public void undeploy( String projectName, String serviceName ) throws DeployException;

    public String[] getProjectNames();

    public String[] getServiceNames();

    public void renameService( String oldName, String newName ) throws Exception;
    public void cloneService( String oldName, String newName ) throws Exception;

    public Service[] getServices();

    /**
     * Throws ServiceNotFoundException for an unknown service name instead of returning an empty
     * array.
     */
    public String[] getScriptNames ( String serviceName ) throws ServiceNotFoundException;

    public byte[] getScriptData( String serviceName, String scriptName ) throws IOException, ScriptException;

    public InputStream getExecutionLogStream() throws IOException;

    /**
     * XML log of one execution, found by the day it started (yyyyMMdd, its log date directory)
     * and its execID; null when there is none.
     */
    public InputStream getXMLLogStream( String yyyyMMdd, String execID ) throws IOException;

    /**
     * Takes the same day and execID key as getXMLLogStream.
     */
    public long getXMLLogSize( String yyyyMMdd, String execID ) throws IOException;

    /**
     * Adds a path to the same day and execID key, which selects one dump within that execution.
     */
    public InputStream getDumpStream( String yyyyMMdd, String execID, String path ) throws IOException;

}
