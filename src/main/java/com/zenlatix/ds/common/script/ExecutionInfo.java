/*
 * Plain serializable bean recording one execution: its ID, the script's ScriptPK, an owner, two
 * timestamps, a description and a queue order. It has no logic beyond accessors and toString.
 * Default serialization writes every field and hands the scriptPK field to ScriptPK's own
 * externalized form.
 */
package com.zenlatix.ds.common.script;

import java.io.Serializable;

public class ExecutionInfo implements Serializable {
	
	private static final long serialVersionUID = 2266425976701138849L;
	
	private String executionID;
	private ScriptPK scriptPK;
	private String owner;
	/**
	 * Timestamps are plain longs with no unit enforced here, and 0 is their value until a setter
	 * runs.
	 */
	private long enqueueTimestamp;
	private long startTimestamp;
	private String description;
	private int queueOrder;
	
	public String getExecutionID() {
		return executionID;
	}
	public void setExecutionID(String newExecutionID) {
		this.executionID = newExecutionID;
	}
	public ScriptPK getScriptPK() {
		return scriptPK;
	}
	public void setScriptPK(ScriptPK newScriptPK) {
		this.scriptPK = newScriptPK;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String newOwner) {
		this.owner = newOwner;
	}
	public long getEnqueueTimestamp() {
		return enqueueTimestamp;
	}
	public void setEnqueueTimestamp(long enqueueTimestamp) {
		this.enqueueTimestamp = enqueueTimestamp;
	}
	public long getStartTimestamp() {
		return startTimestamp;
	}
	public void setStartTimestamp(long newStartTimestamp) {
		this.startTimestamp = newStartTimestamp;
	}
	public int getQueueOrder() {
		return this.queueOrder;
	}
	public void setQueueOrder(int queueOrder) {
		this.queueOrder = queueOrder;
	}
	public String getDescription() {
		return this.description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * Builds a bracketed dump such as
	 * ExecutionInfo[id][ScriptPK[p][s]][owner][start][desc][order]. enqueueTimestamp is not
	 * included, and null fields print as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("ExecutionInfo");
		sb.append("[").append(executionID).append("]");
		sb.append("[").append(scriptPK).append("]");
		sb.append("[").append(owner).append("]");
		sb.append("[").append(startTimestamp).append("]");
		sb.append("[").append(description).append("]");
		sb.append("[").append(queueOrder).append("]");
		return sb.toString();
	}
}
