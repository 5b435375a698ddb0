/*
 * Creates the array of field parsers for one record model, given a logging context.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.RecordModel;

public interface StructuredTextFieldParserFactory
{
	StructuredTextFieldParser[] createParsers(
		RecordModel subModel, LoggingContext log)
		throws Exception;

}
