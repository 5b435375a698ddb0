package com.zenlatix.ds.common.dp.constraint;

/**
 * SQL文を入力する複数行の入力欄です。
 * Studio では SQL ウィザードを起動するリンクが付きます。モードはウィザードへそのまま渡されます
 * （0: 参照、1: 書き込み、2: IN パラメータ）。
 */
public class SQLFillin extends MultipleLineFillin {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0. setMode accepts any int and passes it on unchecked.
	 */
	private int mode;

	/**
	 * SQL ウィザードのモードを取得します。
	 * @return モード
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * SQL ウィザードのモードを設定します。
	 * @param mode モード
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}
}
