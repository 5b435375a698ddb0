/*
 * Implements LoggingContext by routing each level method into one log(Level, String, Throwable)
 * call, passing null when no Throwable is given. The configured level sits in one field, FINFO
 * when none is supplied, and every isXxxEnabled check compares its own level against it with
 * log4j's isGreaterOrEqual. The log body is empty in this class, so nothing is written unless a
 * subclass overrides it. log does not consult the enabled checks, which are separate queries for
 * callers.
 */
package com.zenlatix.ds.common.fw;

import com.zenlatix.ds.common.fw.log.LogLevel;

import org.apache.log4j.Level;

/**
 * ロギングのための基本実装クラスです。
 */
public class LoggingContextAdapter implements LoggingContext {

    /**
     * ロギングパッケージ以外からのレベル指定はこのフィールドを利用します。
     */
    public static final Level ERROR = LogLevel.ERROR;
    /**
     * These fields re-export the LogLevel values so that each level method can hand a fixed Level
     * to log.
     */
    public static final Level NOTICE = LogLevel.NOTICE;
    public static final Level WARN = LogLevel.WARN;
    public static final Level INFO = LogLevel.INFO;
    public static final Level FWARN = LogLevel.FWARN;
    public static final Level FINFO = LogLevel.FINFO;
    public static final Level FINEST = LogLevel.FINEST;
    public static final Level DEBUG = LogLevel.DEBUG;
    public static final Level DEV = LogLevel.DEV;

    /**
     * Never null once constructed, because setLogLevel replaces null with FINFO; the isXxxEnabled
     * methods rely on this, since log4j's isGreaterOrEqual reads the argument's level and would
     * fail on null.
     */
    private Level logLevel;


    public LoggingContextAdapter() {

        // Passing null makes setLogLevel pick FINFO, so both constructors share one defaulting
        // rule.
        this(null);

    }

    /**
     * 指定したレベルのロガーを作ります。null の場合は FINFO レベルになります。
     * @param level
     */
    public LoggingContextAdapter(Level level) {

        setLogLevel(level);
    }

    /**
     * 第1引数に指定したレベルでのロギングを表します。
     * @param level
     * @param msg
     * @param exp
     */
    public void log(Level level, String msg, Throwable exp) {

    }

    /**
     * ロガーのレベルを取得します。
     * @return ロガーのレベル
     */
    public Level getLogLevel() {
        return logLevel;
    }

    /**
     * ロガーのレベルを設定します。null の場合は FINFO になります。
     * @param level
     */
    public void setLogLevel(Level level) {

        if (level != null) {

            this.logLevel = level;
        } else {

            this.logLevel = FINFO;
        }
    }
    public void error(String msg) {

        log(ERROR, msg, null);
    }


    public void error(String msg,Throwable exp) {

        log(ERROR, msg, exp);
    }


    public void notice(String msg) {

        log(NOTICE, msg, null);
    }


    public void notice(String msg,Throwable exp) {

        log(NOTICE, msg, exp);
    }


    public void warn(String msg) {

        log(WARN, msg, null);
    }


    public void warn(String msg,Throwable exp) {

        log(WARN, msg, exp);
    }


    public void info(String msg) {

        log(INFO, msg, null);
    }


    public void info(String msg,Throwable exp) {

        log(INFO, msg, exp);
    }

    public void fwarn(String msg) {

        log(FWARN, msg, null);
    }


    public void fwarn(String msg,Throwable exp) {

        log(FWARN, msg, exp);
    }


    public void finfo(String msg) {

        log(FINFO, msg, null);
    }


    public void finfo(String msg,Throwable exp) {

        log(FINFO, msg, exp);
    }


    public void finest(String msg) {

        log(FINEST, msg, null);
    }


    public void finest(String msg,Throwable exp) {

        log(FINEST, msg, exp);
    }


    public void debug(String msg) {

        log(DEBUG, msg, null);
    }


    public void debug(String msg,Throwable exp) {

        log(DEBUG, msg, exp);
    }


    public void dev(String msg) {

        log(DEV, msg, null);
    }


    public void dev(String msg,Throwable exp) {

        log(DEV, msg, exp);
    }


    public boolean isErrorEnabled() {

        // A level counts as enabled when it is at least as severe as the configured level, as log4j's
        // isGreaterOrEqual orders them; for example, a FINFO logger reports more severe levels
        // enabled.
        return ERROR.isGreaterOrEqual(logLevel);
    }
    /**
     * Same test as isErrorEnabled, with NOTICE as the level being checked; the methods below
     * follow this pattern for their own levels.
     */
    public boolean isNoticeEnabled() {

        return NOTICE.isGreaterOrEqual(logLevel);
    }

    public boolean isWarnEnabled() {

        return WARN.isGreaterOrEqual(logLevel);
    }


    public boolean isInfoEnabled() {

        return INFO.isGreaterOrEqual(logLevel);
    }

    public boolean isFwarnEnabled() {

        return FWARN.isGreaterOrEqual(logLevel);
    }

    public boolean isFinfoEnabled() {

        return FINFO.isGreaterOrEqual(logLevel);
    }


    public boolean isFinestEnabled() {

        return FINEST.isGreaterOrEqual(logLevel);
    }

    public boolean isDebugEnabled() {

        return DEBUG.isGreaterOrEqual(logLevel);
    }

    public boolean isDevEnabled() {

        return DEV.isGreaterOrEqual(logLevel);
    }
}
