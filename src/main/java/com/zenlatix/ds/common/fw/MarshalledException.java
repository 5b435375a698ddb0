/*
 * Stands in for an exception that has no matching local class. The constructor copies the cause's
 * toString as the message, its class name and its stack trace, but keeps no reference to the cause
 * itself. toString then prints the recorded class name instead of this class's name.
 */
package com.zenlatix.ds.common.fw;

/**
 * RMI経由でスローされたプレーンな(ダミーの） Exception です。
 *
 * <p>RMIで送信された例外を表現するためのプレーンな(ダミー）クラスです。
 * 対応する既存のオブジェクトが存在しない場合に利用します。</p>
 *
 */
public class MarshalledException extends Exception {

    private static final long serialVersionUID = 5116181259664572555L;
    public static final String DELIMITTER = ": ";
    private final String className;

    public MarshalledException(Throwable cause) {

        // A null cause fails here. For IOException("disk full"), the message is
        // "java.io.IOException: disk full", and toString gives "java.io.IOException:
        // java.io.IOException: disk full".
        super(cause.toString());
        className = cause.getClass().getName();
        setStackTrace(cause.getStackTrace());
    }

    public String getClassName() {

        return className;
    }

    @Override
    public String toString() {

        String s = className;
        String message = getLocalizedMessage();
        return (message != null) ? (s + DELIMITTER + message) : s;
    }
}
