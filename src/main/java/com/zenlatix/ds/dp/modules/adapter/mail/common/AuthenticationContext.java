package com.zenlatix.ds.dp.modules.adapter.mail.common;

/**
 * Authentication context container for authentication validation.
 */
public interface AuthenticationContext {

	/**
	 * POP3 user or SMTP from address
	 * 
	 * @return POP3 user or SMTP from address,other <code>null</code> returns.
	 */
	public abstract String getAddress();

	/**
	 * POP3 password.
	 * 
	 * @return POP3 password, other <code>null</code> returns.
	 */
	public abstract String getPassword();

}
