/*
 * Converts between LocalEntry subclasses and short type names by stripping or prepending a fixed
 * package prefix, and creates entries reflectively. newInstance(String) resolves the name with
 * toClass and then calls the no-argument constructor.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.fw.Assert;

/**
 * エントリのタイプ毎の処理群を提供するクラス。
 */
class LocalEntryType {

	/**
	 * 型名に付加されるプレフィックス
	 */
	private static final String TYPE_PREFIX = "com.zenlatix.ds.script.project.";
	private static final int TYPE_PREFIX_SIZE = TYPE_PREFIX.length();

	static String toString( Class entryClass ) {
		Assert.notNull( entryClass, "entryClass" );
		String entryClassName =  entryClass.getName();
		// For example, com.zenlatix.ds.script.project.ScriptEntry becomes "ScriptEntry", and only
		// classes directly in that package map back through toClass.
		return entryClassName.substring(TYPE_PREFIX_SIZE);
	}

	static Class toClass( String type ) throws ProjectException {
		Assert.notNullNorBlank( type, "type" );
		try {
			// For example, "ScriptEntry" loads com.zenlatix.ds.script.project.ScriptEntry, and an
			// unknown name is wrapped in ProjectException.
			return Class.forName(TYPE_PREFIX+type);
		} catch (ClassNotFoundException e) {
            throw new ProjectException(e);
		}
	}

	/**
	 * 型名から、未定義のエントリを生成する。
	 * @param type 未定義のエントリの型。
	 * @return 未定義のエントリ。
	 * @throws ProjectException 型に対するクラスが存在しない場合、またはエントリの生成に失敗した場合。
	 */
	static LocalEntry newInstance( String type ) throws ProjectException {
		Class entryClass = toClass(type);
		return newInstance( entryClass );
	}

	/**
	 * エントリのクラスから、新しい未定義のエントリを生成する。
	 * @param entryClass LocalEntry を継承したクラスのクラスオブジェクト。
	 * @return 未定義のエントリ。
	 * @throws ProjectException エントリの生成に失敗した場合。
	 */
	static LocalEntry newInstance( Class entryClass ) throws ProjectException {
		try {
			// This needs a no-argument constructor the package can reach. Any failure, including a
			// class that is not a LocalEntry, is wrapped in a ProjectException with a localized
			// message.
			return (LocalEntry)entryClass.newInstance();
        } catch (Exception e) {
			throw new ProjectException(Res.getString(Res.LOCAL_PROJECT_SCHEMA_NEW_LOCAL_ENTRY_FAILED, entryClass.getName()), e);
		}
	}
	
}
