/*
 * Wraps one log4j Logger looked up by category and funnels every level method into log(level, msg,
 * exp), which writes only when the level is enabled. The level methods mix stock log4j levels with
 * the extended ones from LogLevel, and the isXEnabled methods let callers skip building costly
 * messages. Subclasses reach the logger through the protected field.
 */
package com.zenlatix.ds.common.fw.log;

import com.zenlatix.ds.common.fw.LoggingContext;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A logger of one category over log4j, with the extended levels of {@link LogLevel}.
 */
public class LogAPI implements LoggingContext {

    /**
     * Given to log4j as the caller's class name, which log4j uses to find the calling frame when
     * it records location information.
     */
    private static final String FQCN = LogAPI.class.getName();

    protected final Logger logger;

    public LogAPI(String category) {
        // log4j returns the same Logger for the same name, so instances with equal categories
        // share one logger and its level settings.
        this.logger = Logger.getLogger(category);
    }

    public String getCategory() {
        return logger.getName();
    }

    public Logger getLogger() {
        return logger;
    }

    public void log(Level level, String msg, Throwable exp) {
        if (logger.isEnabledFor(level)) {
            // Passing msg and exp separately lets the layout print the stack trace of exp; a null
            // exp logs the message alone.
            logger.log(FQCN, level, msg, exp);
        }
    }

    /**
     * ILogAPI calls this before building any text.
     */
    public boolean isEnabledFor(Level level) {
        return logger.isEnabledFor(level);
    }

    /**
     * The single-argument forms pass a null throwable.
     */
    public void fatal(String msg) { log(Level.FATAL, msg, null); }
    public void fatal(String msg, Throwable exp) { log(Level.FATAL, msg, exp); }
    public void error(String msg) { log(Level.ERROR, msg, null); }
    public void error(String msg, Throwable exp) { log(Level.ERROR, msg, exp); }
    public void notice(String msg) { log(LogLevel.NOTICE, msg, null); }
    public void notice(String msg, Throwable exp) { log(LogLevel.NOTICE, msg, exp); }
    public void warn(String msg) { log(Level.WARN, msg, null); }
    public void warn(String msg, Throwable exp) { log(Level.WARN, msg, exp); }
    public void info(String msg) { log(Level.INFO, msg, null); }
    public void info(String msg, Throwable exp) { log(Level.INFO, msg, exp); }
    public void fwarn(String msg) { log(LogLevel.FWARN, msg, null); }
    public void fwarn(String msg, Throwable exp) { log(LogLevel.FWARN, msg, exp); }
    public void finfo(String msg) { log(LogLevel.FINFO, msg, null); }
    public void finfo(String msg, Throwable exp) { log(LogLevel.FINFO, msg, exp); }
    public void finest(String msg) { log(LogLevel.FINEST, msg, null); }
    public void finest(String msg, Throwable exp) { log(LogLevel.FINEST, msg, exp); }
    public void debug(String msg) { log(Level.DEBUG, msg, null); }
    public void debug(String msg, Throwable exp) { log(Level.DEBUG, msg, exp); }
    public void dev(String msg) { log(LogLevel.DEV, msg, null); }
    public void dev(String msg, Throwable exp) { log(LogLevel.DEV, msg, exp); }

    /**
     * These guard expensive messages, e.g. if (log.isDebugEnabled()) log.debug(build()).
     */
    public boolean isFatalEnabled() { return logger.isEnabledFor(Level.FATAL); }
    public boolean isErrorEnabled() { return logger.isEnabledFor(Level.ERROR); }
    public boolean isNoticeEnabled() { return logger.isEnabledFor(LogLevel.NOTICE); }
    public boolean isWarnEnabled() { return logger.isEnabledFor(Level.WARN); }
    public boolean isInfoEnabled() { return logger.isEnabledFor(Level.INFO); }
    public boolean isFwarnEnabled() { return logger.isEnabledFor(LogLevel.FWARN); }
    public boolean isFinfoEnabled() { return logger.isEnabledFor(LogLevel.FINFO); }
    public boolean isFinestEnabled() { return logger.isEnabledFor(LogLevel.FINEST); }
    public boolean isDebugEnabled() { return logger.isEnabledFor(Level.DEBUG); }
    public boolean isDevEnabled() { return logger.isEnabledFor(LogLevel.DEV); }
}
