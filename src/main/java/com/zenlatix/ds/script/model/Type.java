/*
 * Defines the fixed set of script data types as singleton constants, each a private nested
 * subclass that supplies its name, localized display name, Java type name and whether its initial
 * value can be edited. The constants are created first and gathered in order into TYPES. The
 * static block then indexes them by name, so getInstance can resolve a stored name back to its
 * constant, while toType resolves a display name by scanning TYPES. Equality and hashing depend
 * only on the concrete class and the name.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * データタイプを表すクラスです。
 * 
 * <p>
 * このクラスでは、以下のデータタイプを定義しています。
 * </p>
 * 
 * <ul>
 * <li>{@link #STRING}
 * <li>{@link #INT}
 * <li>{@link #DECIMAL}
 * <li>{@link #DATE}
 * <li>{@link #BOOLEAN}
 * <li>{@link #BYTES}
 * <li>{@link #XML}
 * </ul>
 */
public abstract class Type implements Serializable {

	/**
	 * 日付型です。
	 */
	public static final Type DATE = new DateType();

	/**
	 * 浮動小数点型です。
	 */
	public static final Type DECIMAL = new DecimalType();

	/**
	 * 整数型です。
	 */
	public static final Type INT = new IntType();

	/**
	 * バイナリ型です。
	 */
	public static final Type BYTES = new BytesType();

	/**
	 * 論理型です。
	 */
	public static final Type BOOLEAN = new BooleanType();

	/**
	 * 文字列型です。
	 */
	public static final Type STRING = new StringType();

	/**
	 * XML型です。
	 */
	public static final Type XML = new XMLType();

	/**
	 * デフォルトタイプ
	 */
	public static final Type DEFAULT = STRING;

	/**
	 * 定義されたタイプのリストです。
	 */
	public static final List<Type> TYPES = Collections
			.unmodifiableList(Arrays.asList(new Type[] { STRING, INT, DECIMAL,
					DATE, BOOLEAN, BYTES, XML }));

	/**
	 * タイプ名からタイプへのマップです。
	 */
	private static final Map<String, Type> map = new HashMap<String, Type>();

	static {
		// Static initializers run in textual order, so this block must stay after TYPES and map;
		// moved earlier, it would meet null fields.
		for (Iterator<Type> it = TYPES.iterator(); it.hasNext();) {
			Type type = it.next();
			// The seven names are distinct, so no entry overwrites another; a new type reusing a
			// name would replace the earlier entry here.
			map.put(type.getName(), type);
		}
	}

	/**
	 * 指定された名前の型のインスタンスを返します。
	 * 
	 * @param type
	 *            型
	 * @return 型のインスタンス
	 * @throws InvalidValueTypeException
	 *             未定義の型名の場合
	 */
	public static Type getInstance(String type)
			throws InvalidValueTypeException {
		// A null or unknown name gives null from the map, which is turned into
		// InvalidValueTypeException, so callers never receive null.
		Type t = map.get(type);
		if (t == null)
			throw new InvalidValueTypeException(type);
		return t;
	}

	/**
	 * Machine name used as the map key, as the basis of equality and as the value Variable
	 * persists.
	 */
	private final String type;
	private final String displayName;

	/**
	 * Private, so only the nested classes here can extend Type, which keeps the set of types
	 * closed.
	 */
	private Type(String type, String displayName) {
		this.type = type;
		this.displayName = displayName;
	}

	/**
	 * データタイプ名を返します。
	 *
	 * @return データタイプ名
	 */
	public String getName() {
		return type;
	}

	/**
	 * データタイプの表示名を返します。
	 *
	 * @return 表示名
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * ハッシュコードです。
	 */
	@Override
	public int hashCode() {
		// Hashes only the name, consistent with equals, which also requires equal names.
		return type.hashCode();
	}

	/**
	 * 等しいかどうかテストします。
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		// Equality needs both the same concrete subclass and the same name, so a deserialized copy
		// of INT still equals INT.
		if (!o.getClass().equals(getClass()))
			return false;
		return ((Type) o).getName().equals(type);
	}

	/**
	 * Java のタイプ名を返します。
	 *
	 * @return Java のタイプ名
	 */
	public abstract String getJavaType();

	/**
	 * 初期値を変更できるかどうかを返します。
	 * 
	 * @return 初期値を変更できるかどうか
	 */
	public abstract boolean isInitialValueEditable();

	/**
	 * 日付型
	 */
	private static class DateType extends Type {
		private static final long serialVersionUID = 8862221738583377046L;

		private DateType() {
			// The display name is read from the message bundle when the constant is created and is
			// what toType later matches against.
			super("date", Messages.getString("Type.DisplayNameDate"));
		}

		@Override
		public String getJavaType() {
			// Dates map to a primitive long, and like BYTES and XML their initial value is not
			// editable.
			return "long"; //$NON-NLS-1$
		}

		@Override
		public boolean isInitialValueEditable() {
			return false;
		}
	}

	/**
	 * 浮動小数点型
	 */
	private static class DecimalType extends Type {
		private static final long serialVersionUID = 3051295755714110647L;

		private DecimalType() {
			super("decimal", Messages.getString("Type.DisplayNameDecimal"));
		}

		@Override
		public String getJavaType() {
			return "java.math.BigDecimal";
		}

		@Override
		public boolean isInitialValueEditable() {
			return true;
		}
	}

	/**
	 * 整数型
	 */
	private static class IntType extends Type {
		private static final long serialVersionUID = 5304633731954712025L;

		private IntType() {
			super("int", Messages.getString("Type.DisplayNameInt"));
		}

		@Override
		public String getJavaType() {
			return "int";
		}

		@Override
		public boolean isInitialValueEditable() {
			return true;
		}
	}

	/**
	 * バイナリ型
	 */
	private static class BytesType extends Type {
		private static final long serialVersionUID = 8851494924733943694L;

		private BytesType() {
			super("bytes", Messages.getString("Type.DisplayNameBytes"));
		}

		@Override
		public String getJavaType() {
			// Binary data is exposed as Object, the same as XML.
			return "Object";
		}

		@Override
		public boolean isInitialValueEditable() {
			return false;
		}
	}

	/**
	 * XML型
	 */
	private static class XMLType extends Type {
		private static final long serialVersionUID = 8703119610051913762L;

		private XMLType() {
			super("xml", Messages.getString("Type.DisplayNameXML"));
		}

		@Override
		public String getJavaType() {
			return "Object";
		}

		@Override
		public boolean isInitialValueEditable() {
			return false;
		}
	}

	/**
	 * 論理型
	 */
	private static class BooleanType extends Type {
		private static final long serialVersionUID = -682973500234743769L;

		private BooleanType() {
			super("boolean", Messages.getString("Type.DisplayNameBoolean"));
		}

		@Override
		public String getJavaType() {
			return "boolean";
		}

		@Override
		public boolean isInitialValueEditable() {
			return true;
		}
	}

	/**
	 * 文字列型
	 */
	private static class StringType extends Type {
		private static final long serialVersionUID = 3911844315441916780L;

		private StringType() {
			super("string", Messages.getString("Type.DisplayNameString"));
		}

		@Override
		public String getJavaType() {
			return "String";
		}

		@Override
		public boolean isInitialValueEditable() {
			return true;
		}
	}

	/**
	 * 表示名からタイプを返します。
	 * 
	 * @param displayName
	 *            表示名
	 * @return タイプ
	 */
	public static Type toType(String displayName) {
		// Null or blank display names are rejected before the scan.
		Assert.notNullNorBlank(displayName, "DisplayName"); //$NON-NLS-1$

		for (Type type : TYPES) {
			// Returns the first match in TYPES order (STRING, INT, DECIMAL, DATE, BOOLEAN, BYTES,
			// XML), so if two bundle entries shared a display name the earlier type would win.
			if (type.getDisplayName().equals(displayName))
				return type;
		}
		// Unknown display names raise IllegalArgumentException, whereas getInstance throws
		// InvalidValueTypeException for unknown names.
		throw new IllegalArgumentException("Unsupported variable type.: "
				+ displayName);
	}
}
