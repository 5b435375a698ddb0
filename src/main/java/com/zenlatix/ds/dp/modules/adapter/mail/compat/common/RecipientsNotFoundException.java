/*
 * Checked exception whose fixed message is looked up from MailConstants once, when the class
 * loads.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common;

public class RecipientsNotFoundException extends Exception {

	private static String MESSAGE = MailConstants.getString(MailLocalKeys.SCHEMA_TO_NULL);
	
	public RecipientsNotFoundException() {
		super(MESSAGE);
	}
	
}
