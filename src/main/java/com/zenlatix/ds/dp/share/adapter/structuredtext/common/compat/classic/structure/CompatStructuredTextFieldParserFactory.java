/*
 * Turns field models into field parsers; CompatFormatParser hands one to the record parser
 * factory.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;

public interface CompatStructuredTextFieldParserFactory {
	CompatStructuredTextFieldParser[] createParsers(CompatFieldModel[] models) throws Exception;
}
