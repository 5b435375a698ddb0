package com.zenlatix.ds.xmlfw;

/**
 * XML Framework パッケージが使用する定数を定義するクラスです。
 * 
 */
public class XmlFrameworkConstants
{
	/**
	 * XML Framework の一時ファイル用接頭語
	 */
	public static final String TMP_FILE_PREFIX = "xmlfw.";
	
	/**
	 * XML Framework の一時ファイルサフィックス
	 */
	public static final String TMP_FILE_SUFFIX = ".tmpfile";
}
