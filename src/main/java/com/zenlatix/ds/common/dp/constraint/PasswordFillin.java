/*
 * Fillin constraint for password entry, holding a fixed mask string.
 */
package com.zenlatix.ds.common.dp.constraint;

/** パスワード入力とその入力形式の制約
 */
public class PasswordFillin extends Fillin {

	private static final long serialVersionUID = -5438671637002852534L;

	public static String HIDDEN_STRING = "**********";

}
