/*
 * Defines a required user-name input constraint for the mail adapter, built on plain Fillin rather
 * than the password variant, with a fixed label and localized description.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.constraint;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;

/**
 * Constraints
 */
public class MailUser extends Fillin implements PropertyKey {

	/**
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = -8162380886929488211L;

	/**
	 * constructor
	 */
	public MailUser() {
		super();
		super.setLabel("MAIL_USER");
		super.setRequired(true);
		// Description text is resolved once, at construction time.
		super.setDescription(MailConstants.getString(MailLocalKeys.DESC_MAIL_USER));
	}
}
