package com.zenlatix.ds.dp.modules.adapter.mail.common;

/**
 * Invalid mail address
 */
public class InvalidMailAddressException extends Exception {

	/**
	 * Constructor
	 * 
	 * @param address the invalid address
	 * @param t the cause
	 */
	public InvalidMailAddressException(String address, Throwable t) {
		// The message comes from the localized ADDRESS_INVALID resource with the address filled
		// in.
		super(Res.getString(LocalKeys.ADDRESS_INVALID, new String[]{address}), t);
	}

}
