/*
 * Contract for a launched process. Callers can read its ID and state, drain its log lines with
 * hasMoreLogs and nextLog, wait with a timeout, read the exit value, write to its standard input,
 * interrupt it and close it. Each method declares IOException, which lets remote implementations
 * report transport errors.
 */
package com.zenlatix.ds.common.launch;

import java.io.IOException;
import java.io.Serializable;

public interface LaunchProcess {

	public String getID() throws IOException;
	
	public boolean isActive() throws IOException;

	public boolean hasMoreLogs() throws IOException;

	public Log nextLog() throws IOException;

	public boolean waitFor( long timeout ) throws IOException, InterruptedException;

	public int getExitValue() throws IOException;

	public void write( byte[] stdin ) throws IOException;
	
	public void interrupt() throws IOException;
	
	public void close() throws IOException;
	
	/**
	 * One captured output line. It is Serializable so it can be returned across RMI, and the
	 * stdout flag says whether the line came from standard output.
	 */
	static class Log implements Serializable {

		private static final long serialVersionUID = -2251729806993453287L;

		private final String msg;
		
		private final boolean stdout;
		
		public Log( String msg, boolean stdout ) {
			this.msg = msg;
			this.stdout = stdout;
		}
		
		public String getMessage() { return msg; }
		
		public boolean isStdout() { return stdout; }
		
	}
	
}
