/*
 * Declares the callbacks that report a script run over Java RMI: the start and end of executions,
 * scripts, transactions and components, relation evaluation outcomes, variable assignments, and
 * messages at several levels, each message paired with a Failure.
 */
package com.zenlatix.ds.common.script.ext;

import com.zenlatix.ds.common.script.Failure;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Extending Remote means every method must declare RemoteException, so an implementation can be
 * exported and called from another JVM.
 */
public
interface RemoteScriptRunnerListener extends Remote
{
void executionStarted(String executionID)
    throws RemoteException;

void scriptStarted(String scriptID)
    throws RemoteException;

void transactionStarted()
    throws RemoteException;

void componentStarted(String componentID)
    throws RemoteException;

void componentEnded(String componentID, Failure f)
    throws RemoteException;

/**
 * The commit flag and a Failure travel together, so one callback reports both how the transaction
 * closed and what went wrong.
 */
void transactionEnded(boolean commit, Failure f)
    throws RemoteException;

void scriptEnded(int exitStatus)
    throws RemoteException;

void executionEnded(int exitStatus, Failure f)
    throws RemoteException;

void evaluationSucceeded(String relationID, boolean result)
    throws RemoteException;

void evaluationFailed(String relationID, Failure f)
    throws RemoteException;

void variableSet(String variableID, String value)
    throws RemoteException;

/**
 * From here to the end, every callback has the same shape: a message text plus a Failure.
 */
void error(String msg, Failure f)
    throws RemoteException;

void notice(String msg, Failure f)
    throws RemoteException;

void warn(String msg, Failure f)
    throws RemoteException;

void info(String msg, Failure f)
    throws RemoteException;

void fwarn(String msg, Failure f)
    throws RemoteException;

void finfo(String msg, Failure f)
    throws RemoteException;

void finest(String msg, Failure f)
    throws RemoteException;

void debug(String msg, Failure f)
    throws RemoteException;

void dev(String msg, Failure f)
    throws RemoteException;
}
