/*
 * Input value constraint for a property where the user types any string, identified by its key.
 */
package com.zenlatix.ds.common.dp.constraint;

/**
 * 文字列の単一な入力パラメータの制約。<br>
 * ユーザーが任意の文字列を入力する場合の制約。
 */
public class StringInput extends InputValueConstraint {

	private static final long serialVersionUID = -6602925275618798892L;

	/**
	 * コンストラクタ
	 * @param key プロパティのキー
	 */
	public StringInput(String key) {
		super(key);
	}

}
