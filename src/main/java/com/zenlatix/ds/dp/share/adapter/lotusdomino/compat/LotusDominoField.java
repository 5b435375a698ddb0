/*
 * Holds one Domino item as a name, a Type, a value vector and names, authors and readers flags,
 * built either from a live Item or directly from values for writing. Type is a fixed set of four
 * shared instances, so they can be compared by identity. getType(String) maps a configured name to
 * one of them, and getType(Item) maps a Notes item type. canGetValue accepts the same seven item
 * types that getType(Item) maps, so the Item constructor's guard keeps getType from throwing on
 * type. parse emits startOfField, one fieldValue per value as text, and endOfField.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino.compat;

import com.zenlatix.ds.dp.share.adapter.lotusdomino.LotusDominoException;

import com.zenlatix.ds.common.fw.Assert;

import java.util.List;
import java.util.Vector;

import lotus.domino.Item;
import lotus.domino.NotesException;

/**
 * IBM Lotus Domino Databaseの項目クラスのラッパー。<br/>
 * 
 */
class LotusDominoField implements LotusDominoParser {

	/**
	 * タイプ用ネステッドクラス
	 * 
	 */
	static class Type {

		/**
		 * The private constructor limits Type to these four instances. toString gives the name
		 * that getType(String) matches.
		 */
		public static final Type DATETIME = new Type("datetime");
		public static final Type DOUBLE = new Type("double");
		public static final Type INTEGER = new Type("integer");
		public static final Type STRING = new Type("string");

		@Override
		public String toString() {
			return this.name;
		}

		private Type(String name) {
			this.name = name;
		}

		private final String name;
	}

	static Type getType(String name) throws LotusDominoException {

		Assert.notNull(name, "name");

		if (name.equals(Type.DATETIME.toString())) {
			return Type.DATETIME;
		}

		if (name.equals(Type.DOUBLE.toString())) {
			return Type.DOUBLE;
		}

		if (name.equals(Type.INTEGER.toString())) {
			return Type.INTEGER;
		}

		if (name.equals(Type.STRING.toString())) {
			return Type.STRING;
		}

		// Names must match exactly, so "Double" is rejected. INTEGER is reachable only through
		// this method, since getType(Item) never returns it.
		throw new LotusDominoException(Res.getString(LocalKeys.MSG_EXCEPTION_INVALID_FIELD_TYPE, new String[] { name }));
	}

	static Type getType(Item item) throws LotusDominoException {
		Assert.notNull(item, "item");

		try {
			int type = item.getType();
			switch (type) {
			case Item.TEXT:
			case Item.AUTHORS:
			case Item.NAMES:
			case Item.READERS:
			// Text, names, authors, readers and rich-text items all map to STRING.
			case Item.RICHTEXT:
				return Type.STRING;
			case Item.DATETIMES:
				return Type.DATETIME;
			case Item.NUMBERS:
				return Type.DOUBLE;
			default:
				// Any other item type is reported with its numeric type code in the message.
				throw new LotusDominoException(Res.getString(LocalKeys.MSG_EXCEPTION_INVALID_FIELD_TYPE, new String[] { type + "" }));
			}
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	private final boolean isNames;

	private final boolean isAuthors;

	private final boolean isReaders;

	private final Type type;

	private final String name;

	private final Vector content;

	LotusDominoField(Item item) throws LotusDominoException {

		Assert.notNull(item, "item");

		try {
			if (!canGetValue(item)) {
				throw new IllegalArgumentException("Cannot get item's values.");
			}

			this.name = item.getName();
			this.type = LotusDominoField.getType(item);
			// The vector from getValues is kept as is, and getContent returns that same vector.
			this.content = item.getValues();

			this.isNames = item.isNames();
			this.isAuthors = item.isAuthors();
			this.isReaders = item.isReaders();

		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	LotusDominoField(String name, Type type, Vector content, boolean isNames, boolean isAuthors, boolean isReaders) {

		this.name = name;
		this.type = type;
		this.content = content;
		this.isNames = isNames;
		this.isAuthors = isAuthors;
		this.isReaders = isReaders;
	}

	LotusDominoField(String name, Type type, Vector content) {

		// Fields built this way carry no names, authors or readers flag.
		this(name, type, content, false, false, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoParser#parse(com.zenlatix.ds.dp.share.adapter.lotusdomino.compat.LotusDominoHandler)
	 */
	public void parse(LotusDominoHandler handler) throws Exception {

		handler.startOfField(this.name, this.type.toString(), this.isNames, this.isAuthors, this.isReaders);
		// Null content still yields startOfField and endOfField with no values. Each value is sent
		// as its toString, so a number 3.0 arrives as "3.0".
		if (this.content != null) {
			for (int i = 0, length = this.content.size(); i < length; ++i) {
				handler.fieldValue(this.content.get(i).toString());
			}
		}
		handler.endOfField();
	}

	static LotusDominoField createFormField(String formName) {

		Assert.notNull(formName, "formName");

		Vector content = new Vector();
		content.add(formName);

		// A single STRING value holding the form name, under the item name that
		// LotusDominoDocument reads back as the form.
		return new LotusDominoField("Form", Type.STRING, content, false, false, false);
	}

	static boolean canGetValue(Item item) throws LotusDominoException {

		try {
			// Any type not listed falls out of the switch and returns false.
			switch (item.getType()) {
			case Item.AUTHORS:
			case Item.DATETIMES:
			case Item.NAMES:
			case Item.NUMBERS:
			case Item.READERS:
			case Item.TEXT:
			case Item.RICHTEXT:
				return true;
			}
			return false;
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	String getName() {
		return this.name;
	}

	List getContent() {
		return this.content;
	}

	Object getFirstContent() {
		// Empty content gives null instead of failing on get(0).
		if (this.content.size() == 0) {
			return null;
		}
		return this.content.get(0);
	}

	Type getType() {
		return this.type;
	}

	boolean isAuthors() {
		return this.isAuthors;
	}

	boolean isReaders() {
		return this.isReaders;
	}

	boolean isNames() {
		return this.isNames;
	}

}
