package com.zenlatix.ds.dp.share.adapter.neocore;

/**
 * データ量が多すぎてクエリが処理できない場合の例外である.
 */
public class QueryResultTooLargeException extends Exception {
    /**
     * クラスのデフォルトコンストラクタ.
     */
    public QueryResultTooLargeException() {
        super();
    }

    /**
     * メッセージを指定するコンストラクタ.
     * 
     * @param message
     *            メッセージ
     */
    public QueryResultTooLargeException(String message) {
        super(message);
    }

    /**
     * コンストラクタ.
     * 
     * @param key
     *            メッセージ
     * @param cause
     *            原因の例外
     */
    public QueryResultTooLargeException(String key, Throwable cause) {
        // The first argument is passed as the message; callers here supply a message key.
        super(key, cause);
    }
}
