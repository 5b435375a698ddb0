/*
 * Hands out inode numbers from one shared static TimeID, while the root's number stays fixed at 1.
 */
package com.zenlatix.ds.common.io;

import com.zenlatix.ds.common.fw.id.TimeID;

public class INumber {
	public static final long ROOT_INODE_NUMBER = 1;
	private static final TimeID id = new TimeID();
	
	public static long next() {
		return id.next();
	}
}
