/*
 * Holds a script byte-array variable whose text form is Base64. valueOf decodes text to bytes,
 * falling back to the text's UTF8 bytes when decoding throws; toString encodes back, falling back
 * to UTF8 text when encoding throws. init only sets the default, and restore copies it into the
 * value. Each setValue reports to the context through variableSet. Only toObject, bytesValue and
 * the getters yield the bytes; the other conversions throw UnsupportedOperationException.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.fw.util.Codec;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

/**
  * Representation of a byte array variable in script.
  */
public class RuntimeVariable_bytes extends RuntimeVariable {

	private static final long serialVersionUID = 6238631751139314676L;

	private byte[] value;
	private byte[] defaultValue;

	public static byte[] valueOf(String value) {
		if (value == null) return null;
		// Empty text gives null, the same as having no default.
		if (value.equals("")) return null;

		try {
			return Codec.Base64.decode(value);
		} catch (Exception e) {
			// Text that fails Base64 decoding is kept as its UTF8 bytes; if that charset name is
			// rejected, the platform default charset is used.
			try {
				return value.getBytes("UTF8");
			} catch (UnsupportedEncodingException uee) {
				// ignore
			}
			return value.getBytes();
		}
	}

	public RuntimeVariable_bytes(RuntimeScript script, String id, String name) {
		super(script, id, name);
	}

	/**
	 * Unlike the boolean and date variables, init does not call restore, so value stays unchanged
	 * until restore runs.
	 */
	public void init(String value) throws Exception {
		defaultValue = valueOf(value);
	}

	public void restore() {
		value = defaultValue;
	}

	public Object toObject() {
		return value;
	}

	public String toString() {
		// A null value renders as empty text, which valueOf turns back into null.
		if (value == null) return "";

		try {
			return Codec.Base64.encode(value);
		} catch (Exception e) {
			try {
				return new String(value, "UTF8");
			} catch (UnsupportedEncodingException uee) {
				// ignore
			}
			return new String(value);
		}

	}

	public void setValue(Object value, RuntimeContext context) throws Exception {
		if (value == null) {
			this.value = null;
			context.variableSet(getID(), getName(), null);
		} else if (value instanceof byte[]) {
			setValue((byte[]) value, context);
		} else {
			setValue(valueOf(value.toString()), context);
		}
	}

	public void setValue(byte[] value, RuntimeContext context) {
		// The given array reference is stored as is, so the caller and this variable share it.
		this.value = value;
		context.variableSet(getID(), getName(), value);
	}

	public Object getBytes() {
		return value;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * 값의 타입
	 */
	public int getType() {
		return TYPE_BYTES;
	}

	/**
	 * Null 여부
	 */
	public boolean isNull() {
		return (value == null);
	}

	/**
	 * 문자열로 반환
	 */
	public String stringValue() {
		throw new UnsupportedOperationException("stringValue");
	}

	/**
	 * 정수로 반환
	 */
	public int intValue() {
		throw new UnsupportedOperationException("intValue");
	}

	/**
	 * 실수로 반환
	 */
	public BigDecimal decimalValue() {
		throw new UnsupportedOperationException("decimalValue");
	}

	/**
	 * 날짜로 반환
	 */
	public long dateValue() {
		throw new UnsupportedOperationException("dateValue");
	}

	/**
	 * 참 또는 거짓으로 반환
	 */
	public boolean booleanValue() {
		throw new UnsupportedOperationException("booleanValue");
	}

	/**
	 * 바이트 배열로 반환
	 */
	public Object bytesValue() {
		return value;
	}

	/**
	 * Document로 반환
	 */
	public Object xmlValue() {
		throw new UnsupportedOperationException("xmlValue");
	}
}
