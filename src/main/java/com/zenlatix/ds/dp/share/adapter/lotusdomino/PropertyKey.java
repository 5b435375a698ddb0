/*
 * Defines a fixed set of property keys for the Lotus Domino adapter, each holding the name used as
 * the lookup key in a Properties object, a required flag and a localized description. Instances
 * are created only by the private constructor, as static constants when the class loads, so the
 * resource lookups through Res run at that time. PropertyUtil reads values by toString() and
 * isRequired(), and property descriptors such as PreLoadLevelProperty take their label and
 * description from a key.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.fw.Assert;

/**
 * A PropertyKey object has a key value of properties.<br>
 * 
 * 
 */
class PropertyKey {

	/**
	 * Notes Domino Directory Server
	 */
	static final PropertyKey DOMINO_SERVER = new PropertyKey(
			Res.getString(LocalKeys.PROP_DOMINO_SERVER_NAME),
			true,
			Res.getString(LocalKeys.PROP_DOMINO_SERVER));

	/**
	 * Port Number
	 */
	static final PropertyKey PORT_NUMBER = new PropertyKey(
			Res.getString(LocalKeys.PROP_PORT_NUMBER_NAME),
			false,
			Res.getString(LocalKeys.PROP_PORT_NUMBER));

	/**
	 * DataBaseName
	 */
	static final PropertyKey DATABASE_NAME = new PropertyKey(
			Res.getString(LocalKeys.PROP_DATABASENAME_NAME),
			true,
			Res.getString(LocalKeys.PROP_DATABASE_NAME));

	/**
	 * User Name
	 */
	static final PropertyKey USER = new PropertyKey(
			Res.getString(LocalKeys.PROP_USER_NAME),
			false, Res.getString(LocalKeys.PROP_USER));

	/**
	 * Password
	 */
	static final PropertyKey PASSWORD = new PropertyKey(
			Res.getString(LocalKeys.PROP_PASSWORD_NAME),
			false,
			Res.getString(LocalKeys.PROP_PASSWORD));
	
	/**
	 * Pre-loading level of name (Default: None)
	 */
	static final PropertyKey PRELOAD_LEVEL  = new PropertyKey(
			"PRELOAD_LEVEL",
			false, Res.getString(LocalKeys.PROP_KEY_PRELOAD_LEVEL));
	
	/**
	 * Validation
	 */
	static final PropertyKey VALIDATION  = new PropertyKey(
			"VALIDATION", 
			false, Res.getString(LocalKeys.PROP_KEY_VALIDATION));
	
	/**
	 * Get Select method
	 */
	static final PropertyKey SELECT_METHOD = new PropertyKey(
			"SELECT_METHOD", 
			true, Res.getString(LocalKeys.PROP_SELECT_METHOD));
	
	/**
	 * Get View name
	 */
	static final PropertyKey VIEW_NAME = new PropertyKey(
			Res.getString(LocalKeys.PROP_VIEWNAME_NAME),
			true, Res.getString(LocalKeys.PROP_VIEW_NAME));
	
	/**
	 * Get Number of Keys
	 */
	static final PropertyKey NUMBER_OF_KEYS = new PropertyKey(
			"NUMBER_OF_KEYS", 
			false, Res.getString(LocalKeys.PROP_NUMBER_OF_KEYS));
	
	/**
	 * Get key name
	 */
	static final PropertyKey KEY_NAME = new PropertyKey(
			"KEY_NAME", 
			true, Res.getString(LocalKeys.PROP_KEY_NAME));
	
	/**
	 * Get Value
	 */
	static final PropertyKey VALUE = new PropertyKey(
			"VALUE", 
			true, Res.getString(LocalKeys.PROP_VALUE));
	
	
	/**
	 * Notes Formula
	 */
	static final PropertyKey NOTES_FORMULA = new PropertyKey(
			Res.getString(LocalKeys.PROP_NOTES_FORMULA_NAME),
			true,
			Res.getString(LocalKeys.PROP_NOTES_FORMULA));
	
	/**
	 * Keyword
	 */
	static final PropertyKey KEYWORD = new PropertyKey(
			Res.getString(LocalKeys.PROP_KEYWORD_NAME),
			true,
			Res.getString(LocalKeys.PROP_KEYWORD));
	
	/**
	 * Get max documents
	 */
	static final PropertyKey MAX_DOCUMENTS = new PropertyKey(
			Res.getString(LocalKeys.PROP_MAX_DOCUMENTS_NAME),
			false, Res.getString(LocalKeys.PROP_MAX_DOCUMENTS));
	
	/**
	 * Required, so PropertyUtil.getProperty rejects a missing or empty value for it; its name
	 * comes from the resource bundle, unlike the literal "UPDATE_TYPE" key set in the
	 * compatibility path of PutFormDataOperation.
	 */
	static final PropertyKey UPDATE_TYPE  = new PropertyKey(
			Res.getString(LocalKeys.PROP_UPDATE_TYPE_NAME),
			true, Res.getString(LocalKeys.PROP_UPDATE_TYPE));
		
	/**
	 * データベースの設定項目を「DB_FILENAME」とします。
	 */
	static final PropertyKey DB_FILENAME  = new PropertyKey(
			"DB_FILENAME",
			false, Res.getString(LocalKeys.PROP_DB_FILENAME));
	
	/**
	 * フォーム名の設定項目です。
	 */
	static final PropertyKey FORM_NAME = new PropertyKey(
			Res.getString(LocalKeys.PROP_FORMNAME_NAME), false,
			Res.getString(LocalKeys.PROP_FORM_NAME));
	
	/**
	 * Required, like ATTACHMENT_DIRECTORY below; PutFormDataOperation fills both from the
	 * operation configuration before passing the Properties to its handler.
	 */
	static final PropertyKey DELIMITER = new PropertyKey(
			Res.getString(LocalKeys.PROP_DELIMITER_NAME),
			true, Res.getString(LocalKeys.PROP_DELIMITER));
	
	static final PropertyKey ATTACHMENT_DIRECTORY = new PropertyKey(
			Res.getString(LocalKeys.PROP_ATTACHMENT_DIRECTORY_NAME),
			true, Res.getString(LocalKeys.PROP_ATTACHMENT_DIRECTORY));

	/**
	 * 名前
	 */
	private final String name;
	/**
	 * 必須項目>true
	 */
	private final boolean required;
	/**
	 * 説明
	 */
	private final String desc;

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The name is the exact key under which values are stored and looked up; e.g. "1 " plus
		// KEY_NAME's name forms the first numbered key entry.
		return name;
	}

	String getDescription() {
		return desc;
	}

	/**
	 * Decides whether PropertyUtil.getProperty(Properties, PropertyKey) throws for a missing or
	 * empty value or simply returns what it finds.
	 */
	boolean isRequired() {
		return required;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param name
	 *            名前
	 * @param required
	 *            必須項目
	 * @param desc
	 *            説明
	 */
	private PropertyKey(String name, boolean required, String desc)  {
		// Name and desc go through Assert.notNull before assignment; since every key is built
		// during class initialization, any failure from these checks surfaces when the class is
		// first used.
		Assert.notNull(name, "name");
		Assert.notNull(desc, "desc");
		this.name = name;
		this.required = required;
		this.desc = desc;
	}
}
