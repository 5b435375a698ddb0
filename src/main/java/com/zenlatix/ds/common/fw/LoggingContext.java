/*
 * Declares a pair of logging methods for each of nine levels, one taking only a message and one
 * also taking a Throwable, plus one isXxxEnabled query per level. LoggingContextAdapter implements
 * it by sending every call through a single log method.
 */
package com.zenlatix.ds.common.fw;

/**
 * ロギング区間を考慮したロギングメソッドを提供するインターフェイスです。
 *
 */
public interface LoggingContext {

    void error(String msg);


    void error(String msg,Throwable exp);


    void notice(String msg);


    void notice(String msg,Throwable exp);


    void warn(String msg);


    void warn(String msg,Throwable exp);


    void info(String msg);


    void info(String msg,Throwable exp);


    void fwarn(String msg);

    void fwarn(String msg,Throwable exp);


    void finfo(String msg);


    void finfo(String msg,Throwable exp);


    void finest(String msg);


    void finest(String msg,Throwable exp);


    void debug(String msg);


    void debug(String msg,Throwable exp);


    void dev(String msg);


    void dev(String msg,Throwable exp);


    boolean isErrorEnabled();


    boolean isNoticeEnabled();


    boolean isWarnEnabled();


    boolean isInfoEnabled();


    boolean isFwarnEnabled();


    boolean isFinfoEnabled();


    boolean isFinestEnabled();


    boolean isDebugEnabled();

    boolean isDevEnabled();
}
