package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

/**
 * Representation of a integer value.
 */
public class RuntimeValueObject_int extends RuntimeValueObject {

	private int value;
	private Integer valueObject;

	/**
	 * Boxing is deferred until toObject() is first called.
	 */
	public RuntimeValueObject_int(int value) {
		this.value = value;
		this.valueObject = null;
	}

	/**
	 * Keeps the caller's Integer so toObject() can return it without boxing. A null argument
	 * throws NullPointerException.
	 */
	public RuntimeValueObject_int(Integer object) {
		this.value = object.intValue();
		this.valueObject = object;
	}

	public String toString() {
		return String.valueOf(value);
	}

	/**
	 * Caches the boxed value. Every mutator must clear valueObject, or a stale Integer is
	 * returned.
	 */
	public Object toObject() {
		//
		// Optimization : 매번 Interger 생성하지 않도록 수행한다.
		//
		if (valueObject == null) {
			valueObject = new Integer(value);
		}
		return valueObject;
	}

	//************************************************************************
	// metthods for accessing
	//************************************************************************

	public int getValue() {
		return value;
	}

	/**
	 * Clears the cache before changing the value. Overflow wraps, so MAX_VALUE becomes MIN_VALUE.
	 */
	public int increment() {
		valueObject = null;

		return ++value;
	}

	public void setValue(int value) {
		valueObject = null;

		this.value = value;
	}

	/**
	 * 값의 타입
	 */
	public int getType() {
		return TYPE_INT;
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
		return String.valueOf(value);
	}

	/**
	 * 정수로 반환
	 */
	public int intValue() {
		return value;
	}

	/**
	 * 실수로 반환
	 */
	public BigDecimal decimalValue() {
		return new BigDecimal(value);
	}

	/**
	 * 날짜로 반환
	 */
	public long dateValue() {
		return value;
	}

	/**
	 * 참 또는 거짓으로 반환
	 */
	public boolean booleanValue() {
		return value != 0;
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
