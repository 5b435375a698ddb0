/*
 * Password input field whose required flag is chosen by the caller. The ODBC factory passes false.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource.constraint;

import com.zenlatix.ds.common.dp.constraint.PasswordFillin;

/** 接続パスワードの入力欄です（値は暗号化して保存されます）。 */
public class PasswordConstraint extends PasswordFillin {

	private static final long serialVersionUID = 1L;

	public PasswordConstraint(boolean required) {
		setRequired(required);
	}
}
