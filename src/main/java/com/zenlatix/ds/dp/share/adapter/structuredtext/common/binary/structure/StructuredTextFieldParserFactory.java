/*
 * Builds the field parsers for a record model and reports a default charset name.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.RecordModel;

public interface StructuredTextFieldParserFactory {

	StructuredTextFieldParser[] createParsers(RecordModel recordModel)
			throws Exception;
	
	String getDefaultCharsetName();

}
