/*
 * Defines a required fill-in field for an e-mail address, described by a localized text.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.dp.constraint.Fillin;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

public class EmailConstraint extends Fillin {

	public EmailConstraint() {
		setLabel("EMAIL_ADDRESS");
		setRequired(true);
		setDescription(MailConstants
				.getString(MailLocalKeys.DESC_EMAIL_ADDRESS));
	}

	/**
	 * Numbered label, so number 2 gives "EMAIL_ADDRESS-2" and several address fields can coexist
	 * under distinct labels.
	 */
	public EmailConstraint(int number) {
		setLabel("EMAIL_ADDRESS" + "-" + number);
		setRequired(true);
		setDescription(MailConstants
				.getString(MailLocalKeys.DESC_EMAIL_ADDRESS));
	}

}
