/*
 * Reports a failed procedure with its exit status, keeping the original failure as the cause and
 * any rollback failure separately.
 */
package com.zenlatix.ds.script.runtime;

public class ProcedureFailedException extends RuntimeScriptException {
	private static final long serialVersionUID = 7926979597639634121L;

	private final Throwable rollbackFailure;

	public ProcedureFailedException(String procedureName, int exitStatus, Throwable failure, Throwable rollbackFailure) {
		super("Procedure[" + procedureName + "] failed. Status[" + exitStatus + "]", failure);
		super.setExitStatus(exitStatus);
		this.rollbackFailure = rollbackFailure;
	}

	public Throwable getRollbackFailure() {
		return rollbackFailure;
	}
}
