/*
 * Decodes Unix-style permission bits given as an int. Each test masks one octal bit: user
 * 0400/0200/0100, group 0040/0020/0010, others 0004/0002/0001. toString uses all nine tests to
 * build the familiar rwx string.
 */
package com.zenlatix.ds.common.io;

public class FilePermission {
	public static boolean userCanRead(int permission) {
		return (permission & 0400) != 0;
	}
	public static boolean userCanWrite(int permission) {
		return (permission & 0200) != 0;
	}
	public static boolean userCanExecute(int permission) {
		return (permission & 0100) != 0;
	}
	public static boolean groupCanRead(int permission) {
		return (permission & 0040) != 0;
	}
	public static boolean groupCanWrite(int permission) {
		return (permission & 0020) != 0;
	}
	public static boolean groupCanExecute(int permission) {
		return (permission & 0010) != 0;
	}
	public static boolean othersCanRead(int permission) {
		return (permission & 0004) != 0;
	}
	public static boolean othersCanWrite(int permission) {
		return (permission & 0002) != 0;
	}
	public static boolean othersCanExecute(int permission) {
		return (permission & 0001) != 0;
	}
	/**
	 * Builds nine characters in user, group, others order, with '-' for each bit that is not set;
	 * e.g. 0754 gives "rwxr-xr--".
	 */
	public static String toString(int permission) {
		StringBuffer buf = new StringBuffer();
		
		if(userCanRead(permission)) buf.append("r");
		else buf.append("-");
		
		if(userCanWrite(permission)) buf.append("w");
		else buf.append("-");
		
		if(userCanExecute(permission)) buf.append("x");
		else buf.append("-");
		
		if(groupCanRead(permission)) buf.append("r");
		else buf.append("-");
		
		if(groupCanWrite(permission)) buf.append("w");
		else buf.append("-");
		
		if(groupCanExecute(permission)) buf.append("x");
		else buf.append("-");
		
		if(othersCanRead(permission)) buf.append("r");
		else buf.append("-");
		
		if(othersCanWrite(permission)) buf.append("w");
		else buf.append("-");
		
		if(othersCanExecute(permission)) buf.append("x");
		else buf.append("-");
		
		return buf.toString();
	}
}
