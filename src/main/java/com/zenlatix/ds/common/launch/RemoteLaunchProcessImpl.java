/*
 * Exports a local LaunchProcess over RMI and forwards each call to it. A closed-state check runs
 * before each forwarded call. A static registry keeps every live instance until close removes it.
 * close is the one teardown path: it closes the wrapped process, drops it, removes the registry
 * entry and unexports the object.
 */
package com.zenlatix.ds.common.launch;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.RMIPortConfiguration;
import com.zenlatix.ds.common.fw.util.KeyObject;
import com.zenlatix.ds.common.fw.util.ObjectReference;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteLaunchProcessImpl extends UnicastRemoteObject implements RemoteLaunchProcess {

	private static final long serialVersionUID = 8857734503136128552L;

	/**
	 * Shared by all instances; add returns the key that close later passes to remove.
	 */
	private static ObjectReference<RemoteLaunchProcessImpl> ref = new ObjectReference<>();
	
	private LaunchProcess process;
	
	private KeyObject key;
	
	public RemoteLaunchProcessImpl( LaunchProcess process ) throws RemoteException {
		// Exports the object on the configured RMI port as it is constructed, before the null
		// check on process runs.
		super( RMIPortConfiguration.getRMIPort() );
		Assert.notNull( process, "LaunchProcess" );
		this.process = process;
		this.key = ref.add( this );
	}
		
	/**
	 * process is set to null only by close, so a forwarded call made after close throws
	 * IllegalStateException instead of a NullPointerException.
	 */
	private void checkNotClosed() { if ( this.process == null ) { throw new IllegalStateException( "already closed" ); } }
	
	public String getID() throws IOException {
		checkNotClosed();
		return process.getID();
	}

	public boolean isActive() throws IOException {
		checkNotClosed();
		return process.isActive();
	}

	public boolean waitFor( long timeout ) throws IOException, InterruptedException {
		checkNotClosed();
		return process.waitFor( timeout );
	}

	public int getExitValue() throws IOException {
		checkNotClosed();
		return process.getExitValue();
	}
	
	public boolean hasMoreLogs() throws IOException {
		checkNotClosed();
		return process.hasMoreLogs();
	}
	
	public LaunchProcess.Log nextLog() throws IOException {
		checkNotClosed();
		return process.nextLog();
	}
	
	public void write( byte[] stdin ) throws IOException {
		checkNotClosed();
		process.write( stdin );
	}
	
	public void interrupt() throws IOException {
		checkNotClosed();
		process.interrupt();
	}

	public void close() throws IOException {
		// A second close returns at once, so close can be called more than once.
		if ( process == null ) { return; }
		try {
			process.close();
		} finally {
			process = null;
			ref.remove( key );
			UnicastRemoteObject.unexportObject( this, false );
		}
	}

}
