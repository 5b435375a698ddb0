/*
 * Determines once, at class load, which charset names apply to the running OS and which one is the
 * default, by looking up OS-specific keys through Res.getString; the two getters then return those
 * cached values.
 */
package com.zenlatix.ds.common.fw.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * OSでサポートされている文字コードを返すキャラセットユーテリティクラス。
 * <p>
 * サポートされている文字コードは、「charset.(OS名).list」に設定されている。
 */
public class CharsetUtil {
	private static final List charsetList;

	private static final String defaultCharsetName;

	private static final String[] os = { "windows", "aix", "solaris", "hpux",
			"linux", "sunos" };

	private static final String[] NULL_STRING_ARRAY = new String[0];

	// 初期化
	static {
		StringBuffer buf = new StringBuffer("charset.");

		// OSの判断
		String osName = System.getProperty("os.name").toLowerCase();

		// The first entry that os.name starts with is used, e.g. "Linux" lowercases to "linux" and
		// gives the keys charset.linux.list and charset.linux.default; with no match the prefix
		// stays "charset." and the keys are charset.list and charset.default.
		for (int i = 0, length = os.length; i < length; i++) {
			if (osName.startsWith(os[i])) {
				// 該当するOS名が存在したら、OS名とセパレータを追加して終了
				buf.append(os[i]);
				buf.append(".");
				break;
			}
		}

		String keyPrefix = buf.toString();

		// StringTokenizer splits on whitespace, so the list value is a space-separated set of
		// names.
		StringTokenizer tokenizer = new StringTokenizer(Res
				.getString(keyPrefix + "list"));
		List list = new ArrayList(tokenizer.countTokens());

		while (tokenizer.hasMoreTokens()) {
			list.add(tokenizer.nextToken());
		}

		charsetList = Collections.unmodifiableList(list);

		defaultCharsetName = Res.getString(keyPrefix + "default");
	}

	/**
	 * プロパティ「charset.(OS名).list」に設定された文字コードの文字列配列を返す
	 */
	public static String[] getCharsetNames() {
		// toArray with a zero-length array allocates a new array on each call, so callers may
		// change it without affecting the cached list.
		return (String[]) charsetList.toArray(NULL_STRING_ARRAY);
	}

	/**
	 * プロパティ「charset.(OS名).default」に設定された文字コードの文字列を返す
	 */
	public static String getDefaultCharsetName() {
		return defaultCharsetName;
	}

	private CharsetUtil() {
	}

	public static void main(String[] args) {
		String[] charName = CharsetUtil.getCharsetNames();
		String defChar = CharsetUtil.getDefaultCharsetName();

		System.out.println("OS: " + System.getProperty("os.name").toLowerCase());
		System.out.println("Default: " + defChar);

		for(int i =0, length = charName.length; i < length; i++)
			System.out.println("Charset: " + charName[i]);
	}
}
