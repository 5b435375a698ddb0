package com.zenlatix.ds.common.fw;

import java.sql.SQLException;

/**
 *
 * RMI経由でスローされたプレーンな(ダミーの） SQLException です。
 *
 * <p>
 * MarshalledException の SQLException 版となります。
 * </p>
 *
 * @see    MarshalledException
 */
public class MarshalledSQLException extends SQLException {

    static final long serialVersionUID = 8868443408220181356L;

    public static final String DELIMITTER = ": ";
    private final String className;

    /**
     * コンストラクタです。
     *
     * @param cause
     */
    public MarshalledSQLException(Throwable cause) {
        // Only the text is kept: SQLState and vendor code are not passed on and stay at
        // SQLException defaults.
        super(cause.toString());
        className = cause.getClass().getName();
        // Copies the frames but does not chain the cause or any next SQLException.
        setStackTrace(cause.getStackTrace());
    }

    /**
     * このオブジェクトに対応する例外クラス名を取得します。
     *
     * @return 例外クラス名
     */
    public String getClassName() {
        return className;
    }

    /**
     * 文字列表現を返します。
     * クラス名: getLocalizedMessage() の形式です。
     *
     * @return 文字列表現
     */
    @Override
    public String toString() {

        String s = className;
        String message = getLocalizedMessage();
        // Because the message already starts with the cause's class name, that name shows up twice
        // in this output.
        return (message != null) ? (s + DELIMITTER + message) : s;
    }
}
