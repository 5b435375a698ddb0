package com.zenlatix.ds.common.kernel.modules;

import com.zenlatix.ds.common.auth.LoginException;
import com.zenlatix.ds.common.auth.LoginIsRequiredException;

public interface ClientLoginHandler {
	
	/**
	 * @param password chars of password, for example the password "abc" was expressed as 
	 * char[] {'a','b','c'}
	 */
	public String login(String name, char[] password, String credencials, String domain, String localeStr) throws LoginException;
	
	/**
	 * Ending a session needs only its ID. A failure is reported as LoginIsRequiredException.
	 */
	public void logout(String sessionID) throws LoginIsRequiredException;

}
