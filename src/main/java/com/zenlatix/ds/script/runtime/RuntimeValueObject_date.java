package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Representation of a date value.
 */
public class RuntimeValueObject_date extends RuntimeValueObject {

	private Date value;

	/**
	 * The value may be null. Then toString() returns null and dateValue() throws
	 * NullPointerException.
	 */
	public RuntimeValueObject_date(Date value) {
		this.value = value;
	}

	public String toString() {
		if (value == null) return null;
		return value.toString();
	}

	public Object toObject() {
		return value;
	}

	/**
	 * 값의 타입
	 */
	public int getType() {
		// Type code 3 matches RuntimeVariable_date.getType(), so both report the same type.
		return TYPE_DATE;
	}

	/**
	 * Null 여부
	 */
	public boolean isNull() {
		return value == null;
	}

	/**
	 * 문자열로 반환
	 */
	public String stringValue() {
		// Only dateValue() converts. Every other accessor throws UnsupportedOperationException.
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
		return value.getTime();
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
		throw new UnsupportedOperationException("bytesValue");
	}

	/**
	 * Document로 반환
	 */
	public Object xmlValue() {
		throw new UnsupportedOperationException("xmlValue");
	}
}
