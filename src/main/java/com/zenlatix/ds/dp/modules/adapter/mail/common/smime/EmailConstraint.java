/*
 * Fillin input constraint for an S/MIME email address; neither constructor sets anything, and the
 * int argument is ignored.
 */
package com.zenlatix.ds.dp.modules.adapter.mail.common.smime;

import com.zenlatix.ds.common.dp.constraint.Fillin;

/**
 * S/MIMEで使用するメールアドレスを指定するための入力制約クラス。
 */
public class EmailConstraint extends Fillin {

	/**
	 * 本クラスのインスタンスを生成します。
	 */
	public EmailConstraint() {
	}

	public EmailConstraint(int number) {
	}
}
