/*
 * Records which local file-system operation failed, together with both the virtual path and the
 * local path. The operation code is kept for callers to branch on and is also turned into a name
 * inside the message.
 */
package com.zenlatix.ds.common.io;

/**
 * Indicate that the operation is not successful in local file system.
 *
 */
public class LocalFileOperationFailedException extends DataSpiderIOException {
	private static final long serialVersionUID = 1582933529238297572L;
	
	public static final int OPERATION_CREATE_NEW_FILE    = 1;
	public static final int OPERATION_MKDIR              = 2;
	public static final int OPERATION_DELETE             = 3;
	public static final int OPERATION_SET_LAST_MODIFIED  = 4;
	
	private final int operationType;
	
	/**
	 * Maps the four operation codes to names; any other value gives "unknown" instead of throwing.
	 */
	public static final String toOperationString(int type) {
		switch(type) {
		case OPERATION_CREATE_NEW_FILE:
			return "createNewFile";
		case OPERATION_MKDIR:
			return "mkdir";
		case OPERATION_DELETE:
			return "delete";
		case OPERATION_SET_LAST_MODIFIED:
			return "setLastModified";
		default:
			return "unknown";
		}
	}
	
	/**
	 * E.g. operation 2 with paths "/a" and "/srv/a" gives the message "OPERATION[mkdir] for
	 * /a(/srv/a)".
	 */
	public LocalFileOperationFailedException(int operation, String absolutePath, String localPath) {
		super("OPERATION[" + toOperationString(operation) + "] for "
                + absolutePath + "(" + localPath + ")");
		this.operationType = operation;
	}
	
	public int getOperationType() {
		return this.operationType;
	}
}
