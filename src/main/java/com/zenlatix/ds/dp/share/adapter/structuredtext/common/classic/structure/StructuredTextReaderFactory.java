/*
 * Picks the line-reader factory for a charset name, with dedicated factories for UTF-8 and the two
 * UTF-16 byte orders and a default factory for every other name.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

/**
 * FileReader のファクトリクラスです。
 *
 */
public abstract class StructuredTextReaderFactory{

	/**
	 * 指定されたファイルリーダのファクトリを返すメソッドです。
	 *
	 * @param charsetName
	 */
	public static StructuredTextReaderFactory getFactory( String charsetName ){
		// Matching is exact and case-sensitive, so names such as "utf-8" or "UTF8" fall through to
		// the default factory; a null name throws NullPointerException from equals.
		if( isUTF8( charsetName	 ) ){
			return new UTF8ReaderFactory();
		}else if( isUTF16BE( charsetName ) ){
			return new UTF16BigEndianReaderFactory();
		}else if( isUTF16LE( charsetName ) ){
			return new UTF16LittleEndianReaderFactory();
		}else{
			return new DefaultStructuredTextReaderFactory();
		}
	}

	/**
	 * 指定したコンテクストのリーダを返すメソッドです。
	 *
	 * @param cxt
	 * @throws Exception
	 */
	public abstract StructuredTextReader createReader( StructuredTextContext cxt ) throws Exception;

	/**
	 * キャラクタセットがUTF-8 であるかどうかを判定するメソッドです。
	 *
	 * @param csetName
	 */
	static boolean isUTF8( String csetName ){
		return csetName.equals( "UTF-8" );
	}

	/**
	 * キャラクタセットがUTF-16BE であるかどうかを判定するメソッドです。
	 *
	 * @param csetName
	 */
	static boolean isUTF16BE( String csetName ){
		return csetName.equals( "UTF-16BE" );
	}

	/**
	 * キャラクタセットがUTF-16LE であるかどうかを判定するメソッドです。
	 *
	 * @param csetName
	 */
	static boolean isUTF16LE( String csetName ){
		return csetName.equals( "UTF-16LE" );
	}
}
