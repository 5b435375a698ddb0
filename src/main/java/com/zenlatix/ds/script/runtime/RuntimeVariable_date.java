/*
 * Holds a script date variable as epoch milliseconds with a default and a null flag, and reports
 * each assignment to the context through variableSet. Text is parsed with
 * TableDataTypeUtil.parseDate, while Date and Number inputs are taken directly as milliseconds. A
 * null assignment stores 0 and sets the flag. Only stringValue checks the flag, returning empty
 * text; toObject, toString and the numeric conversions use the stored 0.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.fw.DateFormatConstants;
import com.zenlatix.ds.common.xmlfw.table.TableDataTypeUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
  * Representation of a date variable in script.
  */
public class RuntimeVariable_date extends RuntimeVariable {

	private static final long serialVersionUID = -6630230958467082182L;

	private long defaultValue;
	private long value;
	private boolean isNull;

	public static long valueOf(String value) {
		// Null or empty text, or a parse that yields no date, gives 0, the epoch. A ParseException
		// is rethrown unchecked as IllegalArgumentException.
		if (value == null || "".equals(value)) return 0L;

		try {
			Date date = TableDataTypeUtil.parseDate(value);
			return date == null ? 0L : date.getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public RuntimeVariable_date(RuntimeScript script, String id, String name) {
		super(script, id, name);
	}

	public void init(String value) throws Exception {
		defaultValue = valueOf(value);
		restore();
	}

	public void restore() {
		value = defaultValue;
		isNull = false;
	}

	public Object toObject() {
		return new Timestamp(value);
	}

	public String toString() {
		return new SimpleDateFormat(DateFormatConstants.RENDERING_FORMAT).format(new Date(value));
	}

	public void setValue(Object value, RuntimeContext context) throws Exception {
		if (value == null) {
			this.value = 0L;
			this.isNull = true;
			context.variableSet(getID(), getName(), null);
		} else if (value instanceof Date) {
			setValue(((Date) value).getTime(), context);
		} else if (value instanceof Number) {
			// Example: Integer 1000 is taken as 1000 ms after the epoch, not parsed as text.
			setValue(((Number) value).longValue(), context);
		} else {
			setValue(valueOf(value.toString()), context);
		}
	}

	public void setValue(long value, RuntimeContext context) {
		this.value = value;
		this.isNull = false;
		context.variableSet(getID(), getName(), value);
	}

	public long getValue() {
		return value;
	}

	/**
	 * 값의 타입
	 */
	public int getType() {
		return TYPE_DATE;
	}

	/**
	 * Null 여부
	 */
	public boolean isNull() {
		return isNull;
	}

	/**
	 * 문자열로 반환
	 */
	public String stringValue() {
		if (isNull) return "";
		return new SimpleDateFormat(DateFormatConstants.RENDERING_FORMAT).format(new Date(value));
	}

	/**
	 * 정수로 반환
	 */
	public int intValue() {
		// The cast keeps only the low 32 bits of the milliseconds; for example, 4294967296L gives
		// 0.
		return (int) value;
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
		return value != 0L;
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
