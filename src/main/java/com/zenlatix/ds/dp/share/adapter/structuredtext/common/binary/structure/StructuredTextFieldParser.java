/*
 * Declares the field-level operations a binary structured-text field parser offers: parsing a
 * field of a given byte length from a buffer into a builder, creating or reading a field's bytes,
 * validating its type and emitting an empty field. It also exposes name, path, type and charset
 * accessors.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextFieldType;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

public interface StructuredTextFieldParser {
	
	int parse(final byte[] buf, final int fieldLength, final StructuredTextDataBuilder builder, final LoggingContext log)
			throws Exception;
	
	byte[] createField(final int fieldLength, final String pattern) throws Exception;
	
	String getFieldValue(final byte[] buf, final int fieldLength, final LoggingContext log) throws Exception;

	void checkFieldType(final String fieldName,
			final boolean checkBlank) throws StructuredTextParseException;

	String getName();

	/**
	 * StructuredTextContext compares this path with the builder's format column paths to decide
	 * whether missing records must be filled.
	 */
	String getPath();

	StructuredTextFieldType getType();
	
	boolean isFixedAttr();
	
	void parseEmpty(final StructuredTextDataBuilder builder, final LoggingContext log) throws Exception;
	
	String getCharsetName();
	
	String getFieldCharsetName();
	
}
