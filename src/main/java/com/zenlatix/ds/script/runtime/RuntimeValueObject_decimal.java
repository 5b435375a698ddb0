package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

/**
 * Representation of a decimal value.
 */
public class RuntimeValueObject_decimal extends RuntimeValueObject {

	private BigDecimal value;

	/**
	 * A null value is accepted, and isNull() then reports true. intValue(), dateValue() and
	 * booleanValue() would throw NullPointerException.
	 */
	public RuntimeValueObject_decimal(BigDecimal object) {
		this.value = object;
	}

	public String toString() {
		return String.valueOf(value);
	}

	public Object toObject() {
		return value;
	}

	/**
	 * 값의 타입
	 */
	public int getType() {
		return TYPE_DECIMAL;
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
		return String.valueOf(value);
	}

	/**
	 * 정수로 반환
	 */
	public int intValue() {
		// Narrows with BigDecimal semantics: the fraction is dropped and high bits are lost, so
		// 2.9 gives 2.
		return value.intValue();
	}

	/**
	 * 실수로 반환
	 */
	public BigDecimal decimalValue() {
		return value;
	}

	/**
	 * 날짜로 반환
	 */
	public long dateValue() {
		return value.longValue();
	}

	/**
	 * 참 또는 거짓으로 반환
	 */
	public boolean booleanValue() {
		// Uses signum, which ignores scale, so 0.00 counts as zero and gives false.
		return value.signum() != 0;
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
