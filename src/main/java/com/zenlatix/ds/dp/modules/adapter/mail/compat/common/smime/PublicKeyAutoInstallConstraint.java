/*
 * Required check box, unchecked by default, labelled PUBLIC_KEY_AUTO_INSTALL, whose localized
 * description comes from the public key auto-install key.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.compat.common.smime;

import com.zenlatix.ds.common.dp.constraint.CheckBox;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.compat.common.MailLocalKeys;

public class PublicKeyAutoInstallConstraint extends CheckBox {
	
	private static final long serialVersionUID = 4808052107374376913L;
	
	public PublicKeyAutoInstallConstraint() {
		setLabel("PUBLIC_KEY_AUTO_INSTALL");
		setRequired(true);
		setChecked(false);
		setDescription(MailConstants.getString(MailLocalKeys.DESC_PUBLIC_KEY_AUTO_INSTALL));
	}
}
