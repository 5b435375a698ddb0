/*
 * Output value constraint for a string property whose value is yet to be produced, identified by
 * its key.
 */
package com.zenlatix.ds.common.dp.constraint;

/**
 * 文字列の出力パラメータの制約。<br>
 * ユーザーがこれから生成する未知の文字列値を入力する場合の制約。
 *
 */
public class StringOutput extends OutputValueConstraint {

	private static final long serialVersionUID = -1116989697639416673L;

	/**
	 * コンストラクタ
	 * @param key プロパティのキー
	 */
	public StringOutput(String key) {
		super(key);
	}

}
