/*
 * Adds five custom log4j levels and maps ints and names to them before falling back to log4j's own
 * Level lookup. Against log4j's standard values (ERROR 40000, WARN 30000, INFO 20000, DEBUG
 * 10000), NOTICE sits between ERROR and WARN; FWARN, FINFO and FINEST sit between INFO and DEBUG
 * in that order; DEV sits below DEBUG. So a threshold of FINFO passes INFO and FWARN but drops
 * FINEST and DEBUG. Each toLevel checks the custom levels first and otherwise delegates to the
 * matching Level.toLevel overload; toString(int) builds on the two-argument int form.
 */
package com.zenlatix.ds.common.fw.log;

import org.apache.log4j.Level;

/**
 * 拡張ログレベルを持つLevelクラス<br>
 *
 * 追加したログレベル一覧
 * <ul>
 * <li>NOTICE：35000</li>
 * <li>FWARN：18000</li>
 * <li>FINFO：17000</li>
 * <li>FINEST：15000</li>
 * <li>DEV：5000</li>
 * </ul>
 *
 * 上記ログレベル以外からLevelオブジェクトを生成するには標準のごとくLevelもしくは <br>
 * 当該クラスのtoLevelメソッドを利用すること。
 */
public class LogLevel extends Level {
	/** レベル：NOTICE、値：35000 */
	static public final int NOTICE_INT = 35000;

	/** レベル文字列：NOTICE */
	static final public String NOTICE_STR = "NOTICE";

	/** レベル：NOTICE を持ったLevelオブジェクト。SysLog（情報）相当 */
	static public final LogLevel NOTICE = new LogLevel(NOTICE_INT, NOTICE_STR,
					INFO.getSyslogEquivalent());

	/** レベル：FWARN、値：18000 */
	static public final int FWARN_INT = 18000;

	/** レベル文字列：FWARN */
	static final public String FWARN_STR = "FWARN";

	/** レベル：FWARN を持ったLevelオブジェクト。SysLog（情報）相当 */
	static public final LogLevel FWARN = new LogLevel(FWARN_INT, FWARN_STR,
					INFO.getSyslogEquivalent());

	/** レベル：FINFO、値：17000 */
	static public final int FINFO_INT = 17000;

	/** レベル文字列：FINFO */
	static final public String FINFO_STR = "FINFO";

	/** レベル：FINFO を持ったLevelオブジェクト。SysLog（情報）相当 */
	static public final LogLevel FINFO = new LogLevel(FINFO_INT, FINFO_STR,
					INFO.getSyslogEquivalent());

	/** レベル：FINEST、値：15000 */
	static public final int FINEST_INT = 15000;

	/** レベル文字列：FINEST */
	static final public String FINEST_STR = "FINEST";

	/** レベル：FINEST を持ったLevelオブジェクト。SysLog（情報）相当 */
	static public final LogLevel FINEST = new LogLevel(FINEST_INT, FINEST_STR,
					INFO.getSyslogEquivalent());

	/** レベル：DEV、値：5000 */
	static public final int DEV_INT = 5000;

	/** レベル文字列：DEV */
	static final public String DEV_STR = "DEV";

	/** レベル：DEV を持ったLevelオブジェクト。SysLog（デバッグ）相当 */
	static public final LogLevel DEV = new LogLevel(DEV_INT, DEV_STR,
					DEBUG.getSyslogEquivalent());

	/**
	 * 指定したintをレベルに持つLevelオブジェクトを返す
	 *
	 * @param val
	 *            ログレベル
	 * @return 指定したログレベルと等しいレベルを持つLevelオブジェクト。 拡張レベルに該当しない場合は Levelクラスのmethod
	 *         を利用して取得したLevelを返す
	 */
	public static Level toLevel(int val) {
		// Only exact values match: 17000 gives FINFO, while 17001 is passed to Level.toLevel,
		// which returns its own default when the value is not a standard one.
		switch (val) {
		case NOTICE_INT:
			return NOTICE;
		case FWARN_INT:
			return FWARN;
		case FINFO_INT:
			return FINFO;
		case FINEST_INT:
			return FINEST;
		case DEV_INT:
			return DEV;
		default:
			break;
		}
		return Level.toLevel(val);
	}

	/**
	 * 指定したintをレベルに持つLevelオブジェクトを返す
	 *
	 * @param val
	 *            ログレベル
	 * @param defaultLevel
	 *            該当するレベルがない場合のデフォルトLevel
	 * @return 指定したログレベルと等しいレベルを持つLevelオブジェクト。 拡張レベルに該当しない場合は Levelクラスのmethod
	 *         を利用して取得したLevelを返す
	 */
	public static Level toLevel(int val, Level defaultLevel) {
		switch (val) {
		case NOTICE_INT:
			return NOTICE;
		case FWARN_INT:
			return FWARN;
		case FINFO_INT:
			return FINFO;
		case FINEST_INT:
			return FINEST;
		case DEV_INT:
			return DEV;
		default:
			break;
		}
		return Level.toLevel(val, defaultLevel);
	}

	/**
	 * 指定した文字列をレベルに持つLevelオブジェクトを返す
	 *
	 * @param sArg
	 *            ログレベル
	 * @param defaultLevel
	 *            該当するレベルがない場合のデフォルトLevel
	 * @return 指定したログレベルと等しいレベルを持つLevelオブジェクト。 拡張レベルに該当しない場合は Levelクラスのmethod
	 *         を利用して取得したLevelを返す
	 */
	public static Level toLevel(String sArg, Level defaultLevel) {
		// A null name goes straight to log4j, which returns defaultLevel.
		if (sArg == null) {
			return Level.toLevel(sArg, defaultLevel);
		}
		// The comparison ignores case, so "finfo" and "FInfo" both give FINFO; names not listed
		// here, such as "warn", are resolved by log4j, with defaultLevel for anything unknown.
		if (sArg.toUpperCase().equals(NOTICE_STR)) {
			return NOTICE;
		}
		if (sArg.toUpperCase().equals(FWARN_STR)) {
			return FWARN;
		}
		if (sArg.toUpperCase().equals(FINFO_STR)) {
			return FINFO;
		}
		if (sArg.toUpperCase().equals(FINEST_STR)) {
			return FINEST;
		}
		if (sArg.toUpperCase().equals(DEV_STR)) {
			return DEV;
		}
		return Level.toLevel(sArg, defaultLevel);
	}

	/**
	 * 指定した文字列をレベルに持つLevelオブジェクトを返す
	 *
	 * @param sArg
	 *            ログレベル
	 * @return 指定したログレベルと等しいレベルを持つLevelオブジェクト。 拡張レベルに該当しない場合は Levelクラスのmethod
	 *         を利用して取得したLevelを返す
	 */
	public static Level toLevel(String sArg) {
		if (sArg == null) {
			return Level.toLevel(sArg);
		}
		if (sArg.toUpperCase().equals(NOTICE_STR)) {
			return NOTICE;
		}
		if (sArg.toUpperCase().equals(FWARN_STR)) {
			return FWARN;
		}
		if (sArg.toUpperCase().equals(FINFO_STR)) {
			return FINFO;
		}
		if (sArg.toUpperCase().equals(FINEST_STR)) {
			return FINEST;
		}
		if (sArg.toUpperCase().equals(DEV_STR)) {
			return DEV;
		}
		return Level.toLevel(sArg);
	}

	/**
	 * 指定したintレベルの文字列表現を返す
	 *
	 * @param level
	 *            ログレベル
	 * @return 指定したログレベルの文字列表現, 該当しない場合は"UNKNOWN"
	 */
	public static String toString(int level) {
		// Passing null as the default makes an unknown value come back as null, which is how
		// "UNKNOWN" is detected: toString(35000) gives "NOTICE", toString(12345) gives "UNKNOWN".
		Level found = toLevel(level, null);

		if (found == null) {
			return "UNKNOWN";
		} else {
			return found.toString();
		}
	}

	/**
	 * Private, so the five constants above are the only instances; the third argument sets the
	 * level's syslog equivalent, INFO's for all but DEV.
	 */
	private LogLevel(int level, String levelStr, int syslogEquivalent) {
		super(level, levelStr, syslogEquivalent);
	}
}
