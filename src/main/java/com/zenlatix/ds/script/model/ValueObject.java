/*
 * Holds an immutable triple of a type, a local name and a description; only the type is required,
 * and the name and description may be null.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;

/**
 * 値を表現するクラスです。
 */
public class ValueObject {

	private final Type type;
	private final String localName;
	private final String description;

	ValueObject(Type type, String localName, String description) {
		Assert.notNull(type, "Type");

		this.type = type;
		this.localName = localName;
		this.description = description;
	}

	/**
	 * 値のタイプを返します。
	 * 
	 * @return 値のタイプ
	 */
	public Type getType() {
		return type;
	}

	/**
	 * 値の名前を返します。
	 * 
	 * @return 値の名前
	 */
	public String getLocalName() {
		return localName;
	}

	/**
	 * 値の説明を返します。
	 * @return 値の説明
	 */
	public String getDescription() {
		return description;
	}
}
