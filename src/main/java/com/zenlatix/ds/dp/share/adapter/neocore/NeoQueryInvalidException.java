package com.zenlatix.ds.dp.share.adapter.neocore;

/**
 * プロジェクトで、「問い合わせ不正エラーが発生した場合」の例外の定義です。
 */
public class NeoQueryInvalidException extends Exception {

	/**
	 * Checked exception for a query that is rejected as invalid. The message and cause are passed
	 * straight to Exception.
	 */
	public NeoQueryInvalidException() {
		super();
	}

	/**
	 * コンストラクタ
	 * 
	 * @param message
	 */
	public NeoQueryInvalidException(String message) {
		super(message);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param message
	 * @param cause
	 */
	public NeoQueryInvalidException(String message, Throwable cause) {
		super(message, cause);

	}

}
