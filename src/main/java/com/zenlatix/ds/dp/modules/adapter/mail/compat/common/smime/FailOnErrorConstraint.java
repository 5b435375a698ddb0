/*
 * Defines an optional FAIL_ON_ERROR checkbox that starts checked and has a localized description.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

public class FailOnErrorConstraint extends CheckBox {

	public FailOnErrorConstraint() {
		setLabel("FAIL_ON_ERROR");
		setRequired(false);
		setChecked(true);
		setDescription(MailConstants.getString(MailLocalKeys.DESC_FAIL_ON_ERROR));
	}
}
