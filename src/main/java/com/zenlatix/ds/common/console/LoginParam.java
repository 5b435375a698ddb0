/*
 * Serializable holder of login data: a user ID, the password characters, a description, a vmid
 * value and a local address, all fixed at construction.
 */
package com.zenlatix.ds.common.console;

import java.io.Serializable;

public class LoginParam implements Serializable {

	private static final long serialVersionUID = -7208590926700327355L;

	private final String userID;
	/**
	 * The caller's array is stored and later returned as the same object, so changes made to it
	 * elsewhere show through getRawPassword.
	 */
	private final char[] rawPassword;
	private final String description;
	private final String vmid;
	private final String localAddress;

	public LoginParam(String userID, char[] rawPassword, String description,
			String vmid, String localAddress) {
		this.userID = userID;
		this.rawPassword = rawPassword;
		this.description = description;
		this.vmid = vmid;
		this.localAddress = localAddress;
	}

	public String getDescription() {
		return description;
	}

	public String getLocalAddress() {
		return localAddress;
	}

	public char[] getRawPassword() {
		return rawPassword;
	}

	public String getUserID() {
		return userID;
	}
	
	public String getVmid() {
		return vmid;
	}
}
