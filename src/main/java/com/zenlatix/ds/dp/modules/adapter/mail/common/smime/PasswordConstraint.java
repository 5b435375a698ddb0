/*
 * Configures a required password input for a private key, with its description taken from the
 * localized mail resources. The no-argument form uses the plain label, and the numbered form
 * appends the number, so no=2 gives the label "PRIVATEKEY_PASSWORD-2".
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.dp.constraint.PasswordFillin;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailConstants;
import com.zenlatix.ds.dp.modules.adapter.mail.common.MailLocalKeys;
import com.zenlatix.ds.dp.modules.adapter.mail.common.PropertyKey;

/**
 * パスワードを表すコンストレイントクラスです。
 *
 */
public class PasswordConstraint extends PasswordFillin implements PropertyKey {

	private static final long serialVersionUID = 2113658033755745679L;
	
	/**
	 * インスタンスを生成する。
	 */
	public PasswordConstraint() {
		setLabel("PRIVATEKEY_PASSWORD");
		setRequired(true);
		setDescription(MailConstants.getString(MailLocalKeys.DESC_PRIVATEKEY_PASSWORD));
	}
	
	/**
	 * インスタンスを生成する。
	 * @param no ラベルの後ろに付け加える番号
	 */
	public PasswordConstraint(int no) {
		setLabel("PRIVATEKEY_PASSWORD-" + no);
		setRequired(true);
		setDescription(MailConstants.getString(MailLocalKeys.DESC_PRIVATEKEY_PASSWORD));
	}

}
