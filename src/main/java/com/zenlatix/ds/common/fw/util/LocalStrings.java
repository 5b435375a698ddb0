/*
 * Supplies a resource bundle of fixed English strings keyed by constants from LocalKeys: short
 * time-unit labels, a default charset name per OS, and a per-OS list of supported charset names.
 */
package com.zenlatix.ds.common.fw.util;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys,
		Serializable {

	/**
	 * Returns the shared static table itself rather than a copy.
	 */
	public Object[][] getContents() {
		return values;
	}

	/**
	 * Each row is a key and its value; every default is US-ASCII and every list holds the same six
	 * names separated by single spaces.
	 */
	public static final String[][] values = {

			// 時間の単位
			{ TIME_HOURS.key, "H." },

			{ TIME_MINUTES.key, "Min." },

			{ TIME_SECONDS.key, "Sec." },

			// デフォルトの文字コード名
			{ CHARSET_DEFAULT.key, "US-ASCII" },

			{ CHARSET_AIX_DEFAULT.key, "US-ASCII" },

			{ CHARSET_HPUX_DEFAULT.key, "US-ASCII" },

			{ CHARSET_LINUX_DEFAULT.key, "US-ASCII" },

			{ CHARSET_SOLARIS_DEFAULT.key, "US-ASCII" },

			{ CHARSET_SUNOS_DEFAULT.key, "US-ASCII" },

			{ CHARSET_WINDOWS_DEFAULT.key, "US-ASCII" },

			// サポートされている文字コード名リスト
			{ CHARSET_LIST.key,
					"US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16" },

			{ CHARSET_AIX_LIST.key,
					"US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16" },

			{ CHARSET_HPUX_LIST.key,
					"US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16" },

			{ CHARSET_LINUX_LIST.key,
					"US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16" },

			{ CHARSET_SOLARIS_LIST.key,
					"US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16" },

			{ CHARSET_SUNOS_LIST.key,
					"US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16" },

			{ CHARSET_WINDOWS_LIST.key,
					"US-ASCII ISO-8859-1 UTF-8 UTF-16BE UTF-16LE UTF-16" } };

}
