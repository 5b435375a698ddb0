/*
 * Gives a processor its execution details, logging, options and proxy loading, and lets it read
 * named values as Value objects and write them back through setNull plus one typed setter for each
 * of the seven Value types.
 */
package com.zenlatix.ds.script.variable;

import com.zenlatix.ds.common.fw.LoggingContext;

public interface ProcessorContext {
	LoggingContext log();
	String getExecutionID();
	String getExecutionOwner();
	String getExecutionProjectName();
	String getExecutionScriptName();
	String getScriptRunnerOption(String key);
	Object loadProxy(Class c) throws Exception;
	String getScriptOption(String name);
	
	boolean isParallelStreamProcessing() throws Exception;
	
	Value getValue(String from);
	Value getValue(String from, String type);
	
	void setNull(String to) throws Exception;
	void setString(String to, String value) throws Exception;
	void setInt(String to, int value) throws Exception;
	void setBoolean(String to, boolean value) throws Exception;
	/**
	 * Dates are passed as a long, the same form Value.dateValue returns.
	 */
	void setDate(String to, long value) throws Exception;
	void setBigDecimal(String to, java.math.BigDecimal value) throws Exception;
	void setBytes(String to, Object value) throws Exception;
	void setXML(String to, Object value) throws Exception;
}
