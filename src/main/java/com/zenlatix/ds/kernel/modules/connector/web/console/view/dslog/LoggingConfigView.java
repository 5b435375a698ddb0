/*
 * Holds two retention periods as final ints, one for logs and one for archives, read back through
 * getters.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.dslog;

public class LoggingConfigView {

	private final int logRetentionPeriod;
	private final int archiveRetentionPeriod;
	
	public LoggingConfigView(int logRetentionPeriod, int archiveRetentionPeriod){
		this.logRetentionPeriod = logRetentionPeriod;
		this.archiveRetentionPeriod = archiveRetentionPeriod;
	}
	
	public int getArchiveRetentionPeriod() {
		return archiveRetentionPeriod;
	}
	
	public int getLogRetentionPeriod() {
		return logRetentionPeriod;
	}
	
	/**
	 * Joins both values as "log=" and "arc=" pairs, so 7 and 30 give log=7,arc=30.
	 */
	public String toString(){
		return 	  "log="  + logRetentionPeriod 
				+ "," 
				+ "arc=" + archiveRetentionPeriod; 
	}
}
