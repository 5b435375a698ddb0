package com.zenlatix.ds.dp.share.adapter.structuredtext.common;

/**
 * This interface represents a field value.
 * 
 *
 */
public interface FieldValue {

	/**
	 * Returns a string that represents the value of this class.
	 * @return the string that represents the value of this class
	 * @throws Exception if a problem occurs
	 */
    public String getFieldString() throws Exception;

    /**
	 * Returns a data type
	 * @return a data type
	 */
	public StructuredTextFieldType getType();
}
