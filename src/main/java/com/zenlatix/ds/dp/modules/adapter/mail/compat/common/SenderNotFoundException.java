/*
 * Checked exception whose fixed message is looked up from MailConstants once, when the class
 * loads.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

public class SenderNotFoundException extends Exception {

	private static String MESSAGE = MailConstants.getString(MailLocalKeys.SCHEMA_FROM_NULL);
	
	public SenderNotFoundException() {
		super(MESSAGE);
	}
}
