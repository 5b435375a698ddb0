package com.zenlatix.ds.common.io;

/**
 * Exception thrown when user have to handle the case which
 * the root mount point is not set.
 */
public class RootMountPointNotDefinedException
extends Exception {
	private static final long serialVersionUID = 2903083015974297433L;

}
