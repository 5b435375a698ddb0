/*
 * Turns resource keys into log lines. Every public method maps its name to a stock log4j level or
 * a LogLevel level, wraps a lone argument into a one-element array, and hands off to the private
 * log. That method looks up and fills the text only when the level is enabled, then passes the
 * finished string to the inherited LogAPI.log. Every level has the same six overload shapes, so
 * adding a level means copying one group.
 */
package com.zenlatix.ds.common.fw.log;

import com.zenlatix.ds.common.fw.i18n.ResourceStrings;

import org.apache.log4j.Level;

/**
 * A logger whose messages are the localized texts of {@link ResourceKey}s, filled with their
 * arguments by the resource strings it was made with.
 */
public class ILogAPI extends LogAPI {

    /**
     * Supplies both the texts and their argument filling; this class builds no message text of its
     * own.
     */
    private final ResourceStrings rs;

    /**
     * The category names the log4j logger held by LogAPI; rs is kept for every later lookup.
     */
    public ILogAPI(String category, ResourceStrings rs) {
        super(category);
        this.rs = rs;
    }

    /**
     * Exposes the same ResourceStrings so callers can format texts of this bundle themselves.
     */
    public ResourceStrings getResourceStrings() {
        return rs;
    }

    /**
     * Checking isEnabledFor first skips the bundle lookup and argument formatting for disabled
     * levels, so a disabled call costs only the level test.
     */
    private void log(Level level, ResourceKey key, Object[] args, Throwable exp) {
        if (isEnabledFor(level)) {
            // A null args array means no arguments and takes the plain lookup; any array, even an
            // empty one or one holding nulls, goes through the formatting lookup. The inherited
            // log checks the level again before writing.
            log(level, args == null ? rs.getString(key.key) : rs.getString(key.key, args), exp);
        }
    }

    /**
     * Wrapping happens even for a null arg, so error(key, (Object) null) formats with one null
     * value instead of taking the no-argument path.
     */
    private static Object[] one(Object arg) {
        return new Object[] { arg };
    }

    /**
     * Overload choice follows static types. A Throwable second argument is logged as the
     * exception, not as a text value, and a String[] binds to the Object[] form, spreading its
     * strings as separate arguments. A bare null second argument does not compile, because the
     * Throwable and Object[] forms are equally specific, so cast it to pick one.
     */
    public void fatal(ResourceKey key) { log(Level.FATAL, key, null, null); }
    public void fatal(ResourceKey key, Throwable exp) { log(Level.FATAL, key, null, exp); }
    /**
     * To log a throwable's text as an argument and still attach the throwable, use this form, e.g.
     * fatal(key, e.getMessage(), e).
     */
    public void fatal(ResourceKey key, Object arg) { log(Level.FATAL, key, one(arg), null); }
    public void fatal(ResourceKey key, Object arg, Throwable exp) { log(Level.FATAL, key, one(arg), exp); }
    public void fatal(ResourceKey key, Object[] args) { log(Level.FATAL, key, args, null); }
    public void fatal(ResourceKey key, Object[] args, Throwable exp) { log(Level.FATAL, key, args, exp); }

    public void error(ResourceKey key) { log(Level.ERROR, key, null, null); }
    public void error(ResourceKey key, Throwable exp) { log(Level.ERROR, key, null, exp); }
    public void error(ResourceKey key, Object arg) { log(Level.ERROR, key, one(arg), null); }
    public void error(ResourceKey key, Object arg, Throwable exp) { log(Level.ERROR, key, one(arg), exp); }
    public void error(ResourceKey key, Object[] args) { log(Level.ERROR, key, args, null); }
    public void error(ResourceKey key, Object[] args, Throwable exp) { log(Level.ERROR, key, args, exp); }

    /**
     * NOTICE, like FWARN, FINFO, FINEST and DEV below, comes from LogLevel rather than from log4j,
     * so its rank against the stock levels is whatever LogLevel defines.
     */
    public void notice(ResourceKey key) { log(LogLevel.NOTICE, key, null, null); }
    public void notice(ResourceKey key, Throwable exp) { log(LogLevel.NOTICE, key, null, exp); }
    public void notice(ResourceKey key, Object arg) { log(LogLevel.NOTICE, key, one(arg), null); }
    public void notice(ResourceKey key, Object arg, Throwable exp) { log(LogLevel.NOTICE, key, one(arg), exp); }
    public void notice(ResourceKey key, Object[] args) { log(LogLevel.NOTICE, key, args, null); }
    public void notice(ResourceKey key, Object[] args, Throwable exp) { log(LogLevel.NOTICE, key, args, exp); }

    public void warn(ResourceKey key) { log(Level.WARN, key, null, null); }
    public void warn(ResourceKey key, Throwable exp) { log(Level.WARN, key, null, exp); }
    public void warn(ResourceKey key, Object arg) { log(Level.WARN, key, one(arg), null); }
    public void warn(ResourceKey key, Object arg, Throwable exp) { log(Level.WARN, key, one(arg), exp); }
    public void warn(ResourceKey key, Object[] args) { log(Level.WARN, key, args, null); }
    public void warn(ResourceKey key, Object[] args, Throwable exp) { log(Level.WARN, key, args, exp); }

    public void info(ResourceKey key) { log(Level.INFO, key, null, null); }
    public void info(ResourceKey key, Throwable exp) { log(Level.INFO, key, null, exp); }
    public void info(ResourceKey key, Object arg) { log(Level.INFO, key, one(arg), null); }
    public void info(ResourceKey key, Object arg, Throwable exp) { log(Level.INFO, key, one(arg), exp); }
    public void info(ResourceKey key, Object[] args) { log(Level.INFO, key, args, null); }
    public void info(ResourceKey key, Object[] args, Throwable exp) { log(Level.INFO, key, args, exp); }

    public void fwarn(ResourceKey key) { log(LogLevel.FWARN, key, null, null); }
    public void fwarn(ResourceKey key, Throwable exp) { log(LogLevel.FWARN, key, null, exp); }
    public void fwarn(ResourceKey key, Object arg) { log(LogLevel.FWARN, key, one(arg), null); }
    public void fwarn(ResourceKey key, Object arg, Throwable exp) { log(LogLevel.FWARN, key, one(arg), exp); }
    public void fwarn(ResourceKey key, Object[] args) { log(LogLevel.FWARN, key, args, null); }
    public void fwarn(ResourceKey key, Object[] args, Throwable exp) { log(LogLevel.FWARN, key, args, exp); }

    public void finfo(ResourceKey key) { log(LogLevel.FINFO, key, null, null); }
    public void finfo(ResourceKey key, Throwable exp) { log(LogLevel.FINFO, key, null, exp); }
    public void finfo(ResourceKey key, Object arg) { log(LogLevel.FINFO, key, one(arg), null); }
    public void finfo(ResourceKey key, Object arg, Throwable exp) { log(LogLevel.FINFO, key, one(arg), exp); }
    public void finfo(ResourceKey key, Object[] args) { log(LogLevel.FINFO, key, args, null); }
    public void finfo(ResourceKey key, Object[] args, Throwable exp) { log(LogLevel.FINFO, key, args, exp); }

    public void finest(ResourceKey key) { log(LogLevel.FINEST, key, null, null); }
    public void finest(ResourceKey key, Throwable exp) { log(LogLevel.FINEST, key, null, exp); }
    public void finest(ResourceKey key, Object arg) { log(LogLevel.FINEST, key, one(arg), null); }
    public void finest(ResourceKey key, Object arg, Throwable exp) { log(LogLevel.FINEST, key, one(arg), exp); }
    public void finest(ResourceKey key, Object[] args) { log(LogLevel.FINEST, key, args, null); }
    public void finest(ResourceKey key, Object[] args, Throwable exp) { log(LogLevel.FINEST, key, args, exp); }

    /**
     * DEBUG is a stock log4j level; this group mirrors the fatal group exactly.
     */
    public void debug(ResourceKey key) { log(Level.DEBUG, key, null, null); }
    public void debug(ResourceKey key, Throwable exp) { log(Level.DEBUG, key, null, exp); }
    public void debug(ResourceKey key, Object arg) { log(Level.DEBUG, key, one(arg), null); }
    public void debug(ResourceKey key, Object arg, Throwable exp) { log(Level.DEBUG, key, one(arg), exp); }
    public void debug(ResourceKey key, Object[] args) { log(Level.DEBUG, key, args, null); }
    public void debug(ResourceKey key, Object[] args, Throwable exp) { log(Level.DEBUG, key, args, exp); }

    /**
     * Whether DEV messages appear depends on how the category's configured level compares with
     * LogLevel.DEV.
     */
    public void dev(ResourceKey key) { log(LogLevel.DEV, key, null, null); }
    public void dev(ResourceKey key, Throwable exp) { log(LogLevel.DEV, key, null, exp); }
    public void dev(ResourceKey key, Object arg) { log(LogLevel.DEV, key, one(arg), null); }
    public void dev(ResourceKey key, Object arg, Throwable exp) { log(LogLevel.DEV, key, one(arg), exp); }
    public void dev(ResourceKey key, Object[] args) { log(LogLevel.DEV, key, args, null); }
    public void dev(ResourceKey key, Object[] args, Throwable exp) { log(LogLevel.DEV, key, args, exp); }
}
