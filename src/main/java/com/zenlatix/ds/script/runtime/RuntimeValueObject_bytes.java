package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.fw.util.Codec;

import java.math.BigDecimal;

/**
 * Representation of a byte array value.
 */
public class RuntimeValueObject_bytes extends RuntimeValueObject {

	private byte[] value;

	/**
	 * The value is a byte array or null.
	 */
	public RuntimeValueObject_bytes(Object value) {
		// A non-null value that is not a byte array fails here with ClassCastException; null is
		// accepted.
		this.value = (byte[]) value;
	}

	/**
	 * A null value renders as "", otherwise as Base64 like RuntimeVariable_bytes.
	 */
	public String toString() {
		if (value == null) return "";
		try {
			return Codec.Base64.encode(value);
		} catch (Exception e) {
			// If encoding fails, the bytes are decoded with the platform default charset instead.
			return new String(value);
		}
	}

	public Object toObject() {
		// The stored array itself is returned, so a caller that changes it changes this value;
		// bytesValue does the same.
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
		return value == null;
	}

	public String stringValue() {
		// Only bytesValue() converts. Every other accessor throws UnsupportedOperationException.
		throw new UnsupportedOperationException("stringValue");
	}

	public int intValue() {
		throw new UnsupportedOperationException("intValue");
	}

	public BigDecimal decimalValue() {
		throw new UnsupportedOperationException("decimalValue");
	}

	public long dateValue() {
		throw new UnsupportedOperationException("dateValue");
	}

	public boolean booleanValue() {
		throw new UnsupportedOperationException("booleanValue");
	}

	/**
	 * 바이트 배열로 반환
	 */
	public Object bytesValue() {
		return value;
	}

	public Object xmlValue() {
		throw new UnsupportedOperationException("xmlValue");
	}
}
