package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

/**
 * Representation of a string value built by appending.
 */
public class RuntimeValueObject_stringbuilder extends RuntimeValueObject {

	/**
	 * Starts empty and only grows through append(). There is no way to reset or replace the
	 * content.
	 */
	private StringBuilder value = new StringBuilder();

	public String toString() {
		return value.toString();
	}

	public Object toObject() {
		return value.toString();
	}

	//************************************************************************
	// metthods for accessing
	//************************************************************************

	public String getValue() {
		return value.toString();
	}

	/**
	 * A null argument appends the text "null", as StringBuilder does.
	 */
	public void append(String value) {
		this.value.append(value);
	}

	/**
	 * 값의 타입
	 */
	public int getType() {
		// Reports the same type code 0 as RuntimeValueObject_string.
		return TYPE_STRING;
	}

	/**
	 * Null 여부
	 */
	public boolean isNull() {
		return false;
	}

	/**
	 * 문자열로 반환
	 */
	public String stringValue() {
		return value.toString();
	}

	/**
	 * 정수로 반환
	 */
	public int intValue() {
		// Each conversion builds a fresh String from the builder and parses it. An empty builder
		// throws NumberFormatException.
		return Integer.parseInt(value.toString());
	}

	/**
	 * 실수로 반환
	 */
	public BigDecimal decimalValue() {
		return new BigDecimal(value.toString());
	}

	/**
	 * 날짜로 반환
	 */
	public long dateValue() {
		return Long.parseLong(value.toString());
	}

	/**
	 * 참 또는 거짓으로 반환
	 */
	public boolean booleanValue() {
		return Boolean.valueOf(value.toString());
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
