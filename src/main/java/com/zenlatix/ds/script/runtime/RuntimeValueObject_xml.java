package com.zenlatix.ds.script.runtime;

import java.math.BigDecimal;

/**
 * Representation of an XML (arbitrary object) value; only xmlValue, toString and toObject read
 * it, every scalar conversion throws.
 */
public class RuntimeValueObject_xml extends RuntimeValueObject {

	private Object value;

	public RuntimeValueObject_xml(Object value) {
		this.value = value;
	}

	/**
	 * Null prints as an empty string, like RuntimeVariable_xml.
	 */
	public String toString() {
		// Any non-null object is rendered by its own toString.
		return (value == null) ? "" : value.toString();
	}

	public Object toObject() {
		// Returns the same reference as xmlValue, as it was passed to the constructor.
		return value;
	}

	public int getType() {
		return TYPE_XML;
	}

	public boolean isNull() {
		return value == null;
	}

	public String stringValue() {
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

	public Object bytesValue() {
		// Even a byte array held here is never handed out through bytesValue.
		throw new UnsupportedOperationException("bytesValue");
	}

	public Object xmlValue() {
		return value;
	}
}
