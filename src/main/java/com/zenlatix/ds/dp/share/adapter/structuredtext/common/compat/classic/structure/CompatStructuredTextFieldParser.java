package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;

/**
 * Field-level parsing used by the record parsers.
 */
public interface CompatStructuredTextFieldParser {
	/**
	 * Parses the specified field type.
	 * @param fieldType The field type to be parsed.
	 * @param value The character string that should match with the field definition.
	 * @return length of the field.
	 */
	public int parse(String fieldType, String value, int offset) throws Exception;
	
	/**
	 * Parses the specified field type.
     * @param fieldType fieldType The field type to be parsed.
	 * @param value The character string that should match with the field definition.
	 * @param handler The handler that receives the parsed field.
	 * @return length of the field.
	 */
	public int parse(String fieldType, String value, int offset, StructuredTextHandler handler) throws Exception;
	
	/**
	 * Creates the specified field type
	 * @param fieldType field type : A,N,B,etc
	 * @param length number of length
	 * @param attr	Attributes
	 * @return character string
	 * @throws Exception 
	 */
	public String createField(int fieldType, String length, String attr)//
			throws Exception;
}
