/*
 * Checked exception that carries a source component name plus the type, message and detail of a
 * source exception, all as plain strings rather than as a Throwable. Only the implicit no-argument
 * constructor exists, so getMessage and getCause return null. Each field stays null until its
 * setter is called.
 */
package com.zenlatix.ds.common.script;

public class ScriptExecutionException extends Exception {
	
	private static final long serialVersionUID = 7543443655967808329L;
	
	private String sourceComponentName;
	private String sourceExceptionType;
	private String sourceExceptionMessage;
	private String sourceExceptionDetail;
	
	public String getSourceComponentName() {
		return sourceComponentName;
	}
	public void setSourceComponentName(String newSourceComponentName) {
		this.sourceComponentName = newSourceComponentName;
	}
	public String getSourceExceptionType() {
		return sourceExceptionType;
	}
	public void setSourceExceptionType(String newSourceExceptionType) {
		this.sourceExceptionType = newSourceExceptionType;
	}
	public String getSourceExceptionMessage() {
		return sourceExceptionMessage;
	}
	public void setSourceExceptionMessage(String newSourceExceptionMessage) {
		this.sourceExceptionMessage = newSourceExceptionMessage;
	}
	public String getSourceExceptionDetail() {
		return sourceExceptionDetail;
	}
	public void setSourceExceptionDetail(String newSourceExceptionDetail) {
		this.sourceExceptionDetail = newSourceExceptionDetail;
	}
}
