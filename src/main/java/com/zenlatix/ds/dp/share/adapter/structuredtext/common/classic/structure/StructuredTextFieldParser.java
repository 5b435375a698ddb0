/*
 * Defines the contract for field parsers, which read a field from a line at an offset, optionally
 * into a builder, or emit empty data.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextFieldType;

/**
 * Interface class for the Field Parsers
 */
public interface StructuredTextFieldParser 
{
    int parse(String line, String recordPath, int offset)
        throws Exception;
    
    int parse(
        String line, String rootPath, int offset, StructuredTextDataBuilder builder)
        throws Exception;
    
	void parseEmpty(StructuredTextDataBuilder builder)
		throws Exception;
    
	String createField(int fieldSize, String recordPath, String value)
        throws Exception;

	String getName();

	/**
	 * The context matches this against the builder's format column paths before filling in records
	 * that did not occur.
	 */
	String getPath();

	boolean isFixedAttr();

	StructuredTextFieldType getType();
}
