/*
 * Tests and names flag bits packed into an int file type. FILE is zero, so a type is a file
 * whenever the DIRECTORY bit is not set. The other flags can be combined freely.
 */
package com.zenlatix.ds.common.io;

import java.io.Serializable;

/**
 * FileType is immutable object.
 */
public class FileType
implements Serializable {
	private static final long serialVersionUID = 3529517545573062760L;
	
	public static final int FILE = 0x0000;
	public static final int DIRECTORY = 0x0001;
	public static final int LOCAL_FILE = 0x0010;
	public static final int EXTENDED_FILE = 0x0020;
	public static final int SERVER_LOCAL_MANAGED = 0x0100;
	
	public static final boolean isDirectory(int type) {
		return (type & DIRECTORY) != 0;
	}
	
	public static final boolean isLocal(int type) {
		return (type & LOCAL_FILE) != 0;
	}
	
	public static final boolean isExtended(int type) {
		return (type & EXTENDED_FILE) != 0;
	}
	
	public static final boolean isServerLocalManaged(int type) {
		return (type & SERVER_LOCAL_MANAGED) != 0;
	}
	
	/**
	 * Starts with DIRECTORY or FILE, then adds each flag that is set; e.g. 0x0011 gives
	 * "DIRECTORY|LOCAL".
	 */
	public static final String toString(int type) {
		StringBuffer sb = new StringBuffer();
		if(isDirectory(type)) sb.append("DIRECTORY");
		else sb.append("FILE");
		if(isLocal(type)) sb.append("|LOCAL");
		if(isExtended(type)) sb.append("|EXTENDED");
		if(isServerLocalManaged(type)) sb.append("|SERVER_LOCAL_MANAGED");
		return sb.toString();
	}
}
