/*
 * Defines a required password input constraint for the mail adapter, fixing its label and pulling
 * its description text from the mail module's localized strings.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.constraint;

import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;

/**
 * Constraints
 *
 */
public class MailPassword extends PasswordFillin implements PropertyKey {

	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 4459743574140905962L;

	/**
	 * constructor
	 */
	public MailPassword() {
		super();
		super.setLabel("MAIL_PASSWORD");
		super.setRequired(true);
		// The description is looked up once here, so it holds the text available when the instance
		// is built.
		super.setDescription(MailConstants.getString(MailLocalKeys.DESC_MAIL_PASSWORD));
	}

}
