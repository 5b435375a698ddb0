/*
 * Signals a missing variable; for a name x the message reads "x" is not found.
 */
package com.zenlatix.ds.script.model;

/**
 * 変数を取得できない場合に投げられる例外クラスです。
 */
public class VariableNotFoundException extends ScriptModelException {

	private static final long serialVersionUID = 6243235467815112379L;

	/**
	 * コンストラクタです。
	 * 
	 * @param name 見つからない変数名
	 */
	public VariableNotFoundException(String name) {
		super('"' + name + '"' + " is not found.");
	}
}
