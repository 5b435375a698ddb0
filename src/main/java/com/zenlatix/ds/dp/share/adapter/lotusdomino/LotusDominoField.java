package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;

import java.util.List;
import java.util.Vector;

import lotus.domino.Item;
import lotus.domino.NotesException;

/**
 * Field.
 */
public class LotusDominoField implements LotusDominoParser {
	/**
	 * Field type.
	 */
	
	public static class Type {
		/**
		 * Types are singletons compared with ==, so the constructor stays private.
		 */
		private final String name;

		/** Date type. */
		public final static Type DATETIME = new Type("datetime");

		/** Floating point number(double) type. */
		public final static Type DOUBLE = new Type("double");

		/** Integer type. */
		public final static Type INTEGER = new Type("integer");

		/** Character string(text) type. */
		public final static Type STRING = new Type("string");

		@Override
		public String toString() {
			return name;
		}

		private Type(String name) {
			this.name = name;
		}
	}

	/**
	 * Gets type associated withe specified name.
	 * 
	 * @param name
	 *            Name of type.
	 * @throw IllegalArgumentException name is null.
	 * @throw LotusDominoException name is other than "string", "datatime",
	 *        "integer" and "double".
	 */
	static Type getType(String name) throws LotusDominoException {
		Assert.notNull(name, "name");
		if (name.equals(Type.DATETIME.toString()))
			return Type.DATETIME;
		if (name.equals(Type.DOUBLE.toString()))
			return Type.DOUBLE;
		if (name.equals(Type.INTEGER.toString()))
			return Type.INTEGER;
		if (name.equals(Type.STRING.toString()))
			return Type.STRING;
		throw new LotusDominoException(Res
				.getString(LocalKeys.MSG_EXCEPTION_INVALID_FIELD_TYPE,
						new String[] { name }));
	}
	/**
	 * Gets type associated with the specified type number.
	 * 
	 * @param iType
	 *            Number of type.
	 * @throw LotusDominoException iType is other than 2, 5, 9 and 10.
	 */
	
	static Type getType(int iType) throws LotusDominoException {
		// Any other code throws rather than falling back to a default type.
		switch (iType) {
		case TableDataType.TYPE_INT:
			return Type.INTEGER;
		case TableDataType.TYPE_DOUBLE:
			return Type.DOUBLE;
		case TableDataType.TYPE_STRING:
			return Type.STRING;
		case TableDataType.TYPE_DATE:
			return Type.DATETIME;
		}
		throw new LotusDominoException(Res
				.getString(LocalKeys.MSG_EXCEPTION_INVALID_FIELD_TYPE,
						new String[] { Integer.toString(iType) }));
	}

	static Type convertItemType(int type) throws LotusDominoException {
		Type resultType;
		switch (type) {
		// Names, readers, authors and rich text are all output as text.
		case Item.RICHTEXT:
		case Item.NAMES:
		case Item.READERS:
		case Item.AUTHORS:
		case Item.TEXT:
			return Type.STRING;
		case Item.NUMBERS:
			return Type.DOUBLE;
		case Item.DATETIMES:
			return Type.DATETIME;
		default:
			// Codes not listed here are left to Workaround, unlike getType(Item), which falls back
			// to STRING.
			resultType = Workaround.convertItemExtraType(type);
			break;
		}
		return resultType;
	}

	static Type getType(Item item) throws LotusDominoException {
		Assert.notNull(item, "item");

		try {
			int type = item.getType();
			Type resultType;

			switch (type) {
			case Item.RICHTEXT:
			case Item.NAMES:
			case Item.READERS:
			case Item.AUTHORS:
			case Item.TEXT:
				return Type.STRING;
			case Item.NUMBERS:
				return Type.DOUBLE;
			case Item.DATETIMES:
				return Type.DATETIME;
			default:
				// Unknown item types fall back to STRING instead of failing.
				resultType = Type.STRING;
				break;
			}
			return resultType;
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	private final String name;
	/**
	 * Defaults to true; only getNoContentInputValueInstance clears it, and update() then skips the
	 * field unless the initial-value option is on.
	 */
	private boolean contentInputValue = true; 
	private final Vector content;
	private final boolean isNames;
	private final boolean isAuthors;
	private final boolean isReaders;
	private final Type type;

	/**
	 * Constructor.
	 * 
	 * @param item
	 *            an item of a document.
	 * @throw IllegalArgumentException item is null, or its values cannot be obtained.
	 */
	LotusDominoField(Item item) throws LotusDominoException {
		Assert.notNull(item, "item");
		try {
			// Checked before any value is read, so an unsupported item fails fast with
			// IllegalArgumentException and no partial field.
			if (!canGetValue(item))
				throw new IllegalArgumentException("Cannot get item's values.");
			name = item.getName();
			type = getType(item);
			// Stored as returned by the Notes API; no copy is made here.
			content = item.getValues();

			isNames = item.isNames();
			isAuthors = item.isAuthors();
			isReaders = item.isReaders();
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param name
	 *            Name of field.
	 * @param type
	 *            Type of field.
	 * @param content
	 *            Values of field.
	 * @param isNames
	 *            True if this item has the Names property.
	 * @param isAuthors
	 *            True if this item has the Authors property.
	 * @param isReaders
	 *            True if this item has the Readers property.
	 */
	LotusDominoField(String name, Type type, Vector content, boolean isNames,
			boolean isAuthors, boolean isReaders) {
		this.name = name;
		this.type = type;
		this.content = content;
		this.isNames = isNames;
		this.isAuthors = isAuthors;
		this.isReaders = isReaders;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param name
	 *            Name of field.
	 * @param type
	 *            Type of field.
	 * @param content
	 *            Values of field.
	 */
	LotusDominoField(String name, Type type, Vector content) {
		this(name, type, content, false, false, false);
	}
	
	static LotusDominoField getNoContentInputValueInstance(String name, Type type, Vector content) {
		LotusDominoField nullfield = new LotusDominoField(name, type, content);
		nullfield.contentInputValue = false;
		return nullfield;
	}
	boolean isContentInputValue() {
		return contentInputValue;
	}

	/**
	 * Extracts and parses a field.
	 * 
	 * @param handler
	 *            Handler.
	 * @param delimiter
	 *            Delimiter.
	 * @param attachmentDirectory
	 *            Attachment directory.
	 * @throw IllegalArgumentException delimiter or attachmentDirectory is null.
	 */
	public void parse(LotusDominoHandler handler, FileManager fm, String delimiter, String attachmentDirectory) throws Exception {
		Assert.notNull(delimiter, "delimiter");
		Assert.notNull(attachmentDirectory, "attachmentDirectory");
		
		handler.startOfField(name, type.toString());
		Object oVal = getItemValue(content, delimiter);
		handler.fieldValue(oVal);
		handler.endOfField();
	}

	/**
	 * Gets value.
	 * 
	 * @param content Vector to be gotten value.
	 * @param delimiter Separator string.
	 * @return Value extracted from the vector.
	 */
	@SuppressWarnings("deprecation")
	private Object getItemValue(Vector content, String delimiter) {
		// Null or empty content writes a null column through fieldValue.
		if (content == null || content.size() == 0)
			return null;
		// For number and date types only the first value is used; extra values are dropped.
		if (type == Type.DATETIME || type == Type.DOUBLE
				|| type == Type.INTEGER) {
			/*
			 * Returns the first value as the raw object.
			 */
			return content.get(0);
		}
		/*
		 * Converts to string from the content of vector because this may be
		 * array. Separates each element by the separator.
		 */
		StringBuffer buffer = new StringBuffer();
		// Example: values "a","b" with delimiter ";" give "a;b"; a single value has no delimiter.
		for (int i = 0, count = content.size(); i < count; i++) {
			if (i != 0)
				buffer.append(delimiter);
			String value = content.get(i).toString();
			buffer.append(value);
		}
		return buffer.toString();
	}

	/**
	 * Creates field of an item "Form".
	 * 
	 * @param formName
	 *            Form name.
	 * @throw IllegalArgumentException formName is null.
	 * @return Item "Form".
	 */
	static LotusDominoField createFormField(String formName) {
		Assert.notNull(formName, "formName");
		Vector content = new Vector();
		content.add(formName);
		return new LotusDominoField("Form", Type.STRING, content, false, false, false);
	}

	/**
	 * Returns whether the values of the item can be extracted.
	 */
	static boolean canGetValue(Item item) throws LotusDominoException {
		try {
			/*
			 * Only items of the following types are extracted.
			 */
			switch (item.getType()) {
			case Item.RICHTEXT:
			case Item.NUMBERS:
			case Item.DATETIMES:
			case Item.NAMES:
			case Item.READERS:
			case Item.AUTHORS:
			case Item.TEXT:
			// Also accepted, together with the named Item types.
			case 1536:
				return true;
			}
			return false;
		} catch (NotesException ne) {
			throw new LotusDominoException(ne);
		}
	}

	/**
	 * Gets name of this field.
	 * 
	 * @return Name of this field.
	 */
	String getName() {
		return name;
	}

	/**
	 * Get content.
	 * 
	 * @return Content of this field.
	 */
	List getContent() {
		return content;
	}

	/**
	 * Get first content. 
	 * 
	 * @return Content of this field.
	 */
	Object getFirstContent() {
		// Returns null when content is empty; a null content throws here.
		if (content.size() == 0) {
			return null;
		}
		return content.get(0);
	}
	/**
	 * Get field type.
	 * 
	 * @return Field type of this field.
	 */
	Type getType() {
		return type;
	}

	/**
	 * Returns whether the item was saved with an Authors property.
	 * 
	 * @return True if this item was saved with an Authors property.
	 */
	boolean isAuthors() {
		return isAuthors;
	}

	/**
	 * Returns true if this item is a Readers Item.
	 * 
	 * @return True if this item is a Readers Item.
	 */
	boolean isReaders() {
		return isReaders;
	}

	/**
	 * Returns true if this item is a Names Item.
	 * 
	 * @return True if this item is a Names item.
	 */
	boolean isNames() {
		return isNames;
	}
}
