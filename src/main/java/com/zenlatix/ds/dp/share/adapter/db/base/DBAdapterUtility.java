/*
 * Static helpers for the database adapters: naming JDBC types, turning date strings into epoch
 * milliseconds, and normalising numeric strings.
 */
package com.zenlatix.ds.dp.share.adapter.db.base;

import java.lang.reflect.Field;
import java.sql.Types;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * データベースアダプタの共通処理です。
 */
public class DBAdapterUtility {

	/** 日時の文字列として受け付ける書式です（上から順に試します）。 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS",
			"yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd", "HH:mm:ss" };

	private DBAdapterUtility() {
	}

	/**
	 * 列の型の表示名 "ネイティブ型名 (JDBC 型名)" を作ります。例: "VARCHAR2 (VARCHAR)"。
	 */
	public static String createDisplayName(String nativeName, int jdbcType) {
		return nativeName + " (" + getJDBCTypeName(jdbcType) + ")";
	}

	/** java.sql.Types の定数名です。該当がなければ数値の文字列です。 */
	public static String getJDBCTypeName(int jdbcType) {
		// Scans the public fields of java.sql.Types and returns the first int constant equal to
		// jdbcType, so 12 gives "VARCHAR". An unmatched code such as 9999 comes back as "9999".
		for (Field f : Types.class.getFields()) {
			try {
				if (f.getType() == int.class && f.getInt(null) == jdbcType) {
					return f.getName();
				}
			} catch (IllegalAccessException e) {
				// public static な定数なので起こりません
			}
		}
		return String.valueOf(jdbcType);
	}

	/**
	 * 日時の文字列をエポックからのミリ秒にします。書式はどれか 1 つに全体が一致しなければなりません。
	 *
	 * @throws ParseException どの書式にも合わないとき
	 */
	public static long parseStringToTimeAsLong(String value) throws ParseException {
		String s = value.trim();
		for (String pattern : DATE_PATTERNS) {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			format.setLenient(false);
			// Patterns are tried in order and parsed non-leniently. The ParsePosition check
			// rejects any pattern that matches only a prefix of the trimmed string, so a pattern
			// counts only when it uses the whole text.
			ParsePosition pos = new ParsePosition(0);
			Date d = format.parse(s, pos);
			if (d != null && pos.getIndex() == s.length()) {
				return d.getTime();
			}
		}
		throw new ParseException("Unparseable date: \"" + value + "\"", 0);
	}

	/**
	 * 数値の文字列を、BigDecimal が読める形（指数なし）にします。前後の空白と桁区切りの "," は
	 * 除きます。例: " 1,234.50 " は "1234.50"、"1.5E3" は "1500"。
	 *
	 * @throws NumberFormatException 数値でないとき
	 */
	public static String toNumberInStringForm(String value) {
		String s = value.trim().replace(",", "");
		// Only one leading plus sign is stripped. An empty or blank value also ends in
		// NumberFormatException, since BigDecimal rejects an empty string.
		if (s.startsWith("+")) {
			s = s.substring(1);
		}
		return new java.math.BigDecimal(s).toPlainString();
	}
}
