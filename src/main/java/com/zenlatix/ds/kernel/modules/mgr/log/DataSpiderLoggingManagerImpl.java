/*
 * Manages two kinds of log output. System logs go to day directories named with eight digits
 * (yyyyMMdd) under the local logs directory: callers register a pattern per log name with
 * defineSyslog and write entries with appendSyslog, and startService deletes day directories past
 * the retention period. Application loggers are stored as properties files under LOGGER_DIR in the
 * file manager. The first appendMessage for a name reads that file as root, builds a log4j logger
 * under a prefixed category and caches it in appLoggers; define, update and undefine change the
 * file and the cache together.
 */
package com.zenlatix.ds.kernel.modules.mgr.log;

import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.logging.LoggerAlreadyDefinedException;
import com.zenlatix.ds.common.logging.LoggerConf;
import com.zenlatix.ds.common.logging.LoggerInfo;
import com.zenlatix.ds.common.logging.LoggerNotDefinedException;
import com.zenlatix.ds.common.logging.LoggingException;
import com.zenlatix.ds.kernel.share.modules.DataSpiderLoggingManager;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import org.apache.log4j.Appender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.config.PropertySetter;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.log4j.spi.OptionHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * ログを管理するモジュールです。
 * <ul>
 * <li>システムログ: dslog.dir 配下の日付ディレクトリ(yyyyMMdd)に、defineSyslog で定義したパターンで書き込みます。</li>
 * <li>アプリケーションロガー: 定義は DataSpider ファイルシステムの /etc/logging/logger/&lt;名前&gt; に保存され、
 * log4j のアペンダで出力されます。</li>
 * </ul>
 */
public class DataSpiderLoggingManagerImpl implements DataSpiderLoggingManager, ModuleComponent, ModuleService {

    static final String LOGGER_DIR = "/etc/logging/logger";
    /**
     * Application logger N becomes log4j category ds.applog.N, which keeps it apart from the
     * server's own categories such as ds.mgr.
     */
    private static final String LOGGER_CATEGORY_PREFIX = "ds.applog.";

    /**
     * Both periods are kept in days in the module attributes, and without a stored value the
     * getters return 30 and 365; in this class only the log period is acted on, by
     * removeExpiredDateDirs.
     */
    private static final String KEY_LOG_RETENTION_PERIOD = "logRetentionPeriod";
    private static final String KEY_ARCHIVE_RETENTION_PERIOD = "archiveRetentionPeriod";
    private static final int DEFAULT_LOG_RETENTION_PERIOD = 30;
    private static final int DEFAULT_ARCHIVE_RETENTION_PERIOD = 365;

    private static final String DATE_FORMAT = "yyyyMMdd";

    /**
     * Keys of a stored definition; appender and layout properties are saved under these names plus
     * a dot.
     */
    private static final String P_NAME = "name";
    private static final String P_APPENDER = "appender";
    private static final String P_LAYOUT = "layout";
    private static final String P_THRESHOLD = "threshold";

    private ModuleContext context;
    /**
     * Each of these three collections is locked on itself whenever it is read or changed.
     */
    private final Map<String, String> syslogPatterns = new HashMap<String, String>();
    /**
     * Subdirectory names created in every new day directory, held without duplicates.
     */
    private final List<String> dateSubDirs = new ArrayList<String>();
    /**
     * Installed loggers by application logger name; appendMessage fills it lazily, and define and
     * update replace entries.
     */
    private final Map<String, Logger> appLoggers = new HashMap<String, Logger>();

    public void setModuleContext(ModuleContext moduleContext) {
        this.context = moduleContext;
    }

    public void init() throws Exception {
        // the export downloads LOGGER_DIR, so a server with no logger yet keeps it empty
        ensureLoggerDir();
    }

    /**
     * The only call to removeExpiredDateDirs here, so expired directories are removed at service
     * start.
     */
    public void startService() throws Exception {
        removeExpiredDateDirs();
    }

    public void stopService() throws Exception {
    }

    /**
     * Detaches the appenders of every cached logger and empties the cache; a later appendMessage
     * would rebuild the logger from its stored file.
     */
    public void destroy() throws Exception {
        synchronized (this.appLoggers) {
            for (Iterator<Logger> i = this.appLoggers.values().iterator(); i.hasNext();)
                i.next().removeAllAppenders();
            this.appLoggers.clear();
        }
    }

    //--------------------------------------------------------------------------------
    // retention

    public int getLogRetentionPeriod() {
        return this.context.getAttributes().getInt(KEY_LOG_RETENTION_PERIOD, DEFAULT_LOG_RETENTION_PERIOD);
    }

    /**
     * Root only: checkRoot throws ProhibitedOperationException for any other session before the
     * attribute changes; setArchiveRetentionPeriod does the same.
     */
    public void setLogRetentionPeriod(int logRetentionPeriod) throws GeneralSecurityException {
        checkRoot();
        this.context.getAttributes().setInt(KEY_LOG_RETENTION_PERIOD, logRetentionPeriod);
    }

    public int getArchiveRetentionPeriod() {
        return this.context.getAttributes().getInt(KEY_ARCHIVE_RETENTION_PERIOD, DEFAULT_ARCHIVE_RETENTION_PERIOD);
    }

    public void setArchiveRetentionPeriod(int archiveRetentionPeriod) throws GeneralSecurityException {
        checkRoot();
        this.context.getAttributes().setInt(KEY_ARCHIVE_RETENTION_PERIOD, archiveRetentionPeriod);
    }

    private void checkRoot() throws GeneralSecurityException {
        Session session = this.context.getSessionRequired("LoggingManager");
        if (!session.isRoot())
            throw new ProhibitedOperationException("Only root can change the log settings.");
    }

    /** 保存期間を過ぎた日付ディレクトリを削除します。 */
    private void removeExpiredDateDirs() {
        // listFiles returns null when the logs directory is missing or cannot be read, leaving
        // nothing to delete.
        File[] dirs = getLogsDir().listFiles();
        if (dirs == null)
            return;
        // oldest is the date retention-1 days back, and fixed-width digit names sort like dates,
        // so name < oldest means older. With 30, today and the 29 days before it stay; with 1,
        // only today stays.
        String oldest = format(daysAgo(getLogRetentionPeriod() - 1));
        for (int i = 0; i < dirs.length; i++) {
            String name = dirs[i].getName();
            // Only directories with eight-digit names are touched; other files and folders in the
            // logs directory stay.
            if (dirs[i].isDirectory() && isDateName(name) && name.compareTo(oldest) < 0)
                delete(dirs[i]);
        }
    }

    /**
     * Deletes depth-first because File.delete fails on a non-empty directory; failures are
     * ignored, so an entry that cannot be deleted stays.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        file.delete();
    }

    //--------------------------------------------------------------------------------
    // date directories

    private static File getLogsDir() {
        return new File(LocalSystem.getLogsDir());
    }

    private static String format(Date date) {
        // A new formatter on each call, since SimpleDateFormat instances must not be shared
        // between threads without locking.
        return new SimpleDateFormat(DATE_FORMAT).format(date);
    }

    /**
     * Uses the default time zone; a negative count moves forward, e.g. -1 gives tomorrow.
     */
    private static Date daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -days);
        return cal.getTime();
    }

    /**
     * Checks shape only: any eight characters that Character.isDigit accepts pass, so 99999999 is
     * accepted too.
     */
    private static boolean isDateName(String name) {
        if (name.length() != DATE_FORMAT.length())
            return false;
        for (int i = 0; i < name.length(); i++) {
            if (!Character.isDigit(name.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * 日付ディレクトリ(yyyyMMdd)配下のファイルまたはディレクトリを返します。
     * 呼び出し側は (日付, サブディレクトリ) の順で渡します。
     */
    public File getLogFile(String date, String subDir) throws IOException {
        // Rejecting anything but eight digits keeps date to one name with no separators. subDir is
        // used as given, and null means the day directory itself; nothing is created or checked
        // for existence.
        if (!isDateName(date))
            throw new IOException("Invalid date: " + date);
        File dir = new File(getLogsDir(), date);
        return subDir == null ? dir : new File(dir, subDir);
    }

    public File getTodaysDir() throws IOException {
        File dir = new File(getLogsDir(), format(new Date()));
        // Registered subdirectories are created only together with a new day directory; a day
        // directory that already exists gets none here.
        if (!dir.exists()) {
            dir.mkdirs();
            synchronized (this.dateSubDirs) {
                for (String sub : this.dateSubDirs)
                    new File(dir, sub).mkdirs();
            }
        }
        // mkdirs results are ignored; this check catches both a failed creation and a plain file
        // of that name.
        if (!dir.isDirectory())
            throw new IOException("Could not create the log directory: " + dir);
        return dir;
    }

    /**
     * 今日を含む過去 startPeriod 日分の、存在する日付ディレクトリを古い順に返します。
     */
    public File[] getDateDirs(int startPeriod) throws IOException {
        List<File> list = new ArrayList<File>();
        // Counts down from startPeriod-1 to 0 days back, so the list is oldest first; e.g. 3
        // checks two days ago, then yesterday, then today. Zero or less gives an empty array, and
        // days without a directory are skipped.
        for (int i = startPeriod - 1; i >= 0; i--) {
            File dir = new File(getLogsDir(), format(daysAgo(i)));
            if (dir.isDirectory())
                list.add(dir);
        }
        return list.toArray(new File[0]);
    }

    public File getTodaysFile(String name) throws IOException {
        return new File(getTodaysDir(), name);
    }

    public File getTodaysSubDir(String subDir) throws IOException {
        File dir = new File(getTodaysDir(), subDir);
        // Runs on every call, and its result is not checked.
        dir.mkdirs();
        return dir;
    }

    public void defineDateSubDir(String subDir) throws IOException {
        synchronized (this.dateSubDirs) {
            // Registering first means each later new day directory gets this subdirectory; the
            // call below covers today, whose directory may already exist.
            if (!this.dateSubDirs.contains(subDir))
                this.dateSubDirs.add(subDir);
        }
        getTodaysSubDir(subDir);
    }

    //--------------------------------------------------------------------------------
    // system logs

    public void defineSyslog(String name, String pattern) throws IOException {
        // A later call for the same name replaces the earlier pattern.
        synchronized (this.syslogPatterns) {
            this.syslogPatterns.put(name, pattern);
        }
    }

    /**
     * logDir/name に、defineSyslog で定義したパターンで1件書き込みます。domain はカテゴリ(%c)になります。
     * 文字コードは実行ログを読む ExecutionLogParser と同じプラットフォーム既定です。
     */
    public void appendSyslog(File logDir, String name, String domain, org.apache.log4j.Level level, Object message, Throwable t) {
        String pattern;
        synchronized (this.syslogPatterns) {
            pattern = this.syslogPatterns.get(name);
        }
        // An undefined name falls back to log4j's default conversion pattern instead of failing.
        Layout layout = new PatternLayout(pattern != null ? pattern : PatternLayout.DEFAULT_CONVERSION_PATTERN);
        // domain becomes the category printed by %c; when it is null or empty, the log name is
        // used.
        Logger category = Logger.getLogger(domain == null || domain.length() == 0 ? name : domain);
        // The event is built by hand and formatted directly, so no log4j logger configuration or
        // level filter applies.
        LoggingEvent event = new LoggingEvent(Logger.class.getName(), category, level, message, t);
        File file = new File(logDir, name);
        // One lock for all syslog files of this instance keeps entries from two threads from
        // interleaving; each write opens the file in append mode with the platform's default
        // charset and closes it again.
        synchronized (this) {
            try {
                logDir.mkdirs();
                Writer w = new OutputStreamWriter(new FileOutputStream(file, true));
                try {
                    w.write(layout.format(event));
                    // PatternLayout reports ignoresThrowable as true, so the stack trace lines are
                    // written here, each ending with the local line separator.
                    if (t != null && layout.ignoresThrowable()) {
                        String[] lines = event.getThrowableStrRep();
                        for (int i = 0; lines != null && i < lines.length; i++)
                            w.write(lines[i] + LocalSystem.getLineSeparator());
                    }
                } finally {
                    w.close();
                }
            } catch (IOException e) {
                // A write failure is logged to ds.mgr and not thrown, so callers never fail on
                // logging.
                Logger.getLogger("ds.mgr").warn("Could not write the log: " + file, e);
            }
        }
    }

    //--------------------------------------------------------------------------------
    // application loggers

    private FileManager getFileManager() throws Exception {
        // The proxy is fetched on each call rather than stored in a field.
        return (FileManager) this.context.getModuleProxy(FileManager.class);
    }

    private DataSpiderSessionManager getSessionManager() throws Exception {
        return (DataSpiderSessionManager) this.context.getModuleProxy(DataSpiderSessionManager.class);
    }

    private static String pathOf(String loggerName) {
        return LOGGER_DIR + "/" + loggerName;
    }

    /**
     * Keeps a LoggingException as it is; anything else is wrapped, with its toString as the
     * message and the exception itself as the cause.
     */
    private static LoggingException wrap(Exception e) {
        if (e instanceof LoggingException)
            return (LoggingException) e;
        return new LoggingException(e.toString(), e);
    }

    /**
     * Runs the action as root through the session manager; every failure, including the proxy
     * lookup, comes out as LoggingException.
     */
    private Object asRoot(DataSpiderSessionManager.Action action) throws LoggingException {
        try {
            return getSessionManager().doAsRoot(action);
        } catch (Exception e) {
            throw wrap(e);
        }
    }

    /** 定義ディレクトリを root で作成します。どのユーザも定義を追加できます。 */
    private void ensureLoggerDir() throws LoggingException {
        asRoot(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                FileManager fm = getFileManager();
                if (!fm.exists(LOGGER_DIR)) {
                    // Created as root and opened to all users with mode 0777 only when missing, so
                    // an existing directory keeps its mode.
                    fm.mkdir(LOGGER_DIR, true);
                    fm.chmod(LOGGER_DIR, 0777);
                }
                return null;
            }
        });
    }

    /**
     * Flattens a definition: e.g. appender property File becomes key appender.File, and threshold
     * is stored as its decimal int. Properties rejects null values, so a null name or type throws
     * NullPointerException here.
     */
    private static Properties toProperties(LoggerConf conf) {
        Properties p = new Properties();
        p.setProperty(P_NAME, conf.getName());
        p.setProperty(P_APPENDER, conf.getAppenderType());
        p.setProperty(P_LAYOUT, conf.getLayoutType());
        p.setProperty(P_THRESHOLD, Integer.toString(conf.getThreshold()));
        for (Iterator i = conf.getAppenderProps().keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            p.setProperty(P_APPENDER + "." + key, conf.getAppenderProps().getProperty(key));
        }
        for (Iterator i = conf.getLayoutProps().keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            p.setProperty(P_LAYOUT + "." + key, conf.getLayoutProps().getProperty(key));
        }
        return p;
    }

    private static LoggerConf toLoggerConf(Properties p) {
        // Inverse of toProperties: a missing threshold reads as 0, and prefixed keys lose their
        // prefix, e.g. appender.File becomes File. None of the four plain keys has a dot after its
        // name, so none of them lands in the sub-properties.
        LoggerConf conf = new LoggerConf(p.getProperty(P_NAME));
        conf.setAppenderType(p.getProperty(P_APPENDER));
        conf.setLayoutType(p.getProperty(P_LAYOUT));
        conf.setThreshold(Integer.parseInt(p.getProperty(P_THRESHOLD, "0")));
        Properties appender = new Properties();
        Properties layout = new Properties();
        for (Iterator i = p.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (key.startsWith(P_APPENDER + "."))
                appender.setProperty(key.substring(P_APPENDER.length() + 1), p.getProperty(key));
            else if (key.startsWith(P_LAYOUT + "."))
                layout.setProperty(key.substring(P_LAYOUT.length() + 1), p.getProperty(key));
        }
        conf.setAppenderProps(appender);
        conf.setLayoutProps(layout);
        return conf;
    }

    private LoggerConf readConf(FileManager fm, String loggerName) throws Exception {
        Properties p = new Properties();
        // Callers check that the file exists before calling, and the stream is closed even when
        // parsing fails; Properties.load reads ISO-8859-1 with escapes, which matches what store
        // writes.
        InputStream in = fm.getInputStream(pathOf(loggerName));
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return toLoggerConf(p);
    }

    private void writeConf(LoggerConf conf) throws Exception {
        // Writes in the caller's session, not through asRoot, and replaces the whole file, which
        // is named after the logger.
        OutputStream out = getFileManager().getOutputStream(pathOf(conf.getName()));
        try {
            toProperties(conf).store(out, "application logger");
        } finally {
            out.close();
        }
    }

    /** 設定から log4j のロガーを作ります。アペンダを作成できない場合は LoggingException です。 */
    private static Logger createLogger(LoggerConf conf) throws LoggingException {
        try {
            // The appender class is named in the definition and needs an accessible no-argument
            // constructor; a missing class or a failing constructor ends in LoggingException.
            Appender appender = (Appender) Class.forName(conf.getAppenderType()).getDeclaredConstructor().newInstance();
            appender.setName(conf.getName());
            // PropertySetter maps each property onto a bean setter of the appender; the empty
            // prefix means every key is used.
            new PropertySetter(appender).setProperties(conf.getAppenderProps(), "");
            if (conf.getLayoutType().length() > 0) {
                Layout layout = (Layout) Class.forName(conf.getLayoutType()).getDeclaredConstructor().newInstance();
                new PropertySetter(layout).setProperties(conf.getLayoutProps(), "");
                // The layout is activated after its properties are set and before it is attached;
                // the appender is activated last, once its layout is in place.
                if (layout instanceof OptionHandler)
                    ((OptionHandler) layout).activateOptions();
                appender.setLayout(layout);
            }
            if (appender instanceof OptionHandler)
                ((OptionHandler) appender).activateOptions();
            // log4j returns the same Logger for the same name, so removeAllAppenders clears
            // whatever an earlier install added; turning additivity off keeps events from reaching
            // parent categories.
            Logger logger = Logger.getLogger(LOGGER_CATEGORY_PREFIX + conf.getName());
            logger.removeAllAppenders();
            logger.setAdditivity(false);
            // Maps the stored int to a log4j level, e.g. 40000 to ERROR; an unknown number gives
            // ALL.
            logger.setLevel(Level.toLevel(conf.getThreshold(), Level.ALL));
            logger.addAppender(appender);
            return logger;
        } catch (LinkageError e) {
            throw new LoggingException(conf.getAppenderType() + ": " + e, null);
        } catch (Exception e) {
            throw new LoggingException(conf.getAppenderType() + ": " + e, e);
        }
    }

    /** 稼働中のロガーに触れずに、設定からアペンダを作成できるか確認します。 */
    private static void checkLoggerConf(LoggerConf conf) throws LoggingException {
        // Tests the definition on a shadow category: the leading slash makes it ds.applog./name,
        // so building it does not strip the appenders of the live ds.applog.name logger. The test
        // appender is detached again at once.
        Properties p = toProperties(conf);
        p.setProperty(P_NAME, "/" + conf.getName());
        createLogger(toLoggerConf(p)).removeAllAppenders();
    }

    private void install(LoggerConf conf) throws LoggingException {
        // The logger is built before the lock is taken. It is usually the very object already
        // cached, so the old != logger test keeps the new appender from being removed.
        Logger logger = createLogger(conf);
        synchronized (this.appLoggers) {
            Logger old = this.appLoggers.put(conf.getName(), logger);
            if (old != null && old != logger)
                old.removeAllAppenders();
        }
    }

    /**
     * Only detaches appenders; the category itself stays in log4j's repository.
     */
    private void uninstall(String loggerName) {
        synchronized (this.appLoggers) {
            Logger old = this.appLoggers.remove(loggerName);
            if (old != null) {
                old.removeAllAppenders();
            }
        }
    }

    /**
     * アプリケーションロガーに出力します。呼び出し側は (ロガー名, カテゴリ, レベル, メッセージ) の順で渡します。
     */
    public void appendMessage(final String loggerName, String category, int level, Object message) throws IOException, LoggingException {
        Logger logger;
        synchronized (this.appLoggers) {
            logger = this.appLoggers.get(loggerName);
        }
        // Not cached yet, so the definition is read as root and the caller's rights on the file do
        // not matter; it is then installed and fetched again from the cache. An unknown name
        // throws LoggerNotDefinedException.
        if (logger == null) {
            LoggerConf conf = (LoggerConf) asRoot(new DataSpiderSessionManager.Action() {
                public Object run() throws Exception {
                    FileManager fm = getFileManager();
                    if (!fm.exists(pathOf(loggerName)))
                        throw new LoggerNotDefinedException(loggerName);
                    return readConf(fm, loggerName);
                }
            });
            install(conf);
            synchronized (this.appLoggers) {
                logger = this.appLoggers.get(loggerName);
            }
        }
        // Unknown level numbers count as INFO; events below the stored threshold are dropped here.
        Level lv = Level.toLevel(level, Level.INFO);
        if (!logger.isEnabledFor(lv))
            return;
        // The appenders come from the application logger, while the category shown in the output
        // is category, or the logger name when category is null.
        Logger cat = Logger.getLogger(category == null ? loggerName : category);
        // Calling callAppenders on the logger bypasses cat's own configuration; with additivity
        // off, only this logger's appender receives the event.
        logger.callAppenders(new LoggingEvent(Logger.class.getName(), cat, lv, message, null));
    }

    public LoggerInfo[] getLoggerInfo() throws IOException, LoggingException {
        return (LoggerInfo[]) asRoot(new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                FileManager fm = getFileManager();
                // No directory means no loggers, not an error.
                if (!fm.exists(LOGGER_DIR))
                    return new LoggerInfo[0];
                DSFile[] files = fm.listFiles(LOGGER_DIR);
                List<LoggerInfo> list = new ArrayList<LoggerInfo>();
                for (int i = 0; i < files.length; i++) {
                    // Subdirectories are skipped; every plain file is read as a definition, and
                    // its owner comes from the file system.
                    if (files[i].isDirectory())
                        continue;
                    list.add(new LoggerInfo(readConf(fm, files[i].getName()), files[i].getOwner()));
                }
                return list.toArray(new LoggerInfo[0]);
            }
        });
    }

    public void defineLogger(LoggerConf loggerConf) throws IOException, LoggingException {
        // Recreates the directory if it has gone, before the existence check.
        ensureLoggerDir();
        try {
            if (getFileManager().exists(pathOf(loggerConf.getName())))
                throw new LoggerAlreadyDefinedException(loggerConf.getName());
            // A trial build on the live category proves the appender can be created before
            // anything is written; the trial appender is detached again at once.
            createLogger(loggerConf).removeAllAppenders();
            // Written in the caller's session; if this fails, nothing is installed.
            writeConf(loggerConf);
        } catch (Exception e) {
            throw wrap(e);
        }
        // Outside the try, so an install failure reaches the caller as LoggingException after the
        // file is already saved.
        install(loggerConf);
    }

    public void updateLogger(LoggerConf loggerConf) throws IOException, LoggingException {
        try {
            if (!getFileManager().exists(pathOf(loggerConf.getName())))
                throw new LoggerNotDefinedException(loggerConf.getName());
            // The check runs on the shadow category, so the running logger keeps writing if the
            // new definition is bad; the file changes only after the check passes.
            checkLoggerConf(loggerConf);
            writeConf(loggerConf);
        } catch (Exception e) {
            throw wrap(e);
        }
        // Replaces the appenders of the live category; the cache entry is set even if
        // appendMessage has never used this logger.
        install(loggerConf);
    }

    public LoggerInfo undefineLogger(String loggerName) throws IOException, LoggingException {
        LoggerInfo info;
        try {
            FileManager fm = getFileManager();
            String path = pathOf(loggerName);
            if (!fm.exists(path))
                throw new LoggerNotDefinedException(loggerName);
            // The definition and owner are read before removal, so the returned info describes
            // what was deleted; the removal runs in the caller's session.
            info = new LoggerInfo(readConf(fm, loggerName), fm.getFileFor(path).getOwner());
            fm.rm(path);
        } catch (Exception e) {
            throw wrap(e);
        }
        // The cache is cleared only after the file is gone, so a failed rm leaves the logger
        // installed.
        uninstall(loggerName);
        return info;
    }
}
