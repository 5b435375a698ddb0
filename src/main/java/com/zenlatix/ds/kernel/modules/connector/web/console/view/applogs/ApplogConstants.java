/*
 * Holds the property keys, log4j appender and layout class names, and initial values used by the
 * application-log screens. It also holds parallel arrays that feed selection lists. Each label
 * array pairs with its value array by index, so both must keep the same order and length.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs;

public class ApplogConstants {

	/**
	 * These date patterns are private and reach callers only through SCHE_PATTERN and
	 * INITVAL_SCHEDULE.
	 */
	private static final String PATTERN_MONTHLY = "yyyy-MM";
	private static final String PATTERN_WEEKLY = "yyyy-MM-W";
	private static final String PATTERN_DAILY = "yyyy-MM-dd";

	/**
	 * Property names for appender and layout settings; as keys, their exact spelling and case
	 * matter.
	 */
	public static final String KEY_THRESHOLD = "threshold";
	public static final String KEY_LAYOUT_CONVERSIONPATTERN = "ConversionPattern";
	public static final String KEY_APPENDER_HOST = "SyslogHost";
	public static final String KEY_APPENDER_FACILITY = "Facility";
	public static final String KEY_APPENDER_FACILITYPRINTING = "FacilityPrinting";
	public static final String KEY_APPENDER_FILEPATH = "File";
	public static final String KEY_APPENDER_MAXIMUMSIZE = "MaxFileSize";
	public static final String KEY_APPENDER_BACKUPINDEX = "MaxBackupIndex";
	public static final String KEY_APPENDER_SOURCE = "Source";
	public static final String KEY_APPENDER_DATE_PATTERN = "DatePattern";

	/**
	 * ApplicationLogView compares these four names by exact equality to choose a type label.
	 */
	public static final String APPENDER_CLASS_FQN_SYS = "org.apache.log4j.net.SyslogAppender";
	public static final String APPENDER_CLASS_FQN_NT = "org.apache.log4j.nt.NTEventLogAppender";
	public static final String APPENDER_CLASS_FQN_ROTATE = "org.apache.log4j.RollingFileAppender";
	public static final String APPENDER_CLASS_FQN_SCHE = "org.apache.log4j.DailyRollingFileAppender";

	public static final String LAYOUT_CLASS_FQN = "org.apache.log4j.PatternLayout";

	/**
	 * Default PatternLayout pattern: category in brackets, message, then time in brackets and a
	 * newline, e.g. "[app.Foo] started [12:30:05]".
	 */
	public static final String LAYOUT_DEFAULT = "[%c] %m [%d{HH:mm:ss}]%n";

	public static final String INITVAL_MAXFILESIZE = "2MB";
	public static final String INITVAL_BACKUPINDEX = "10";
	/**
	 * The daily pattern, which is also index 0 of SCHE_PATTERN.
	 */
	public static final String INITVAL_SCHEDULE = PATTERN_DAILY;
	/**
	 * Levels are kept as decimal strings of their integer values; LOG_LEVEL_DEFAULT is therefore
	 * the string "20000".
	 */
	private static final String LOG_LEVEL_FATAL = Integer.toString(50000);
	private static final String LOG_LEVEL_ERROR = Integer.toString(40000);
	private static final String LOG_LEVEL_WARN = Integer.toString(30000);
	private static final String LOG_LEVEL_INFO = Integer.toString(20000);
	private static final String LOG_LEVEL_DEBUG = Integer.toString(10000);
	public static final String LOG_LEVEL_DEFAULT = LOG_LEVEL_INFO;

	/**
	 * Syslog facility names offered for selection; SysLogView uses this as its default facility
	 * list.
	 */
	public static final String[] INITVAL_FACILITY = { "KERN", "USER", "MAIL", "DAEMON", "AUTH", "SYSLOG", "LPR",
			"NEWS", "UUCP", "CRON", "AUTHPRIV", "FTP", "LOCAL0", "LOCAL1", "LOCAL2", "LOCAL3", "LOCAL4", "LOCAL5",
			"LOCAL6", "LOCAL7" };

	/**
	 * Element i of SCHE_LABELS labels element i of SCHE_PATTERN: daily, weekly, monthly. The
	 * labels are looked up once, during class initialization.
	 */
	public static final String[] SCHE_LABELS = { Messages.getString("ApplogConstants.schedule.daily"),
			Messages.getString("ApplogConstants.schedule.weekly"), Messages.getString("ApplogConstants.schedule.monthly") };
	public static final String[] SCHE_PATTERN = { PATTERN_DAILY, PATTERN_WEEKLY, PATTERN_MONTHLY };

	/**
	 * Ordered from most to least severe; LOG_LEVELS_LABEL pairs by index, e.g. index 3 pairs
	 * "20000" with "INFO".
	 */
	public static final String[] LOG_LEVELS = { LOG_LEVEL_FATAL, LOG_LEVEL_ERROR, LOG_LEVEL_WARN, LOG_LEVEL_INFO,
			LOG_LEVEL_DEBUG };
	public static final String[] LOG_LEVELS_LABEL = { "FATAL", "ERROR", "WARN", "INFO", "DEBUG" };

}
