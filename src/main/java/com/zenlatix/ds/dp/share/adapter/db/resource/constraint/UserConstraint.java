/*
 * User name input field whose required flag is left to the caller. The ODBC factory passes false.
 */
package com.zenlatix.ds.dp.share.adapter.db.resource.constraint;

import com.zenlatix.ds.common.dp.constraint.Fillin;

/** 接続ユーザ名の入力欄です。 */
public class UserConstraint extends Fillin {

	private static final long serialVersionUID = 1L;

	public UserConstraint(boolean required) {
		setRequired(required);
	}
}
