/*
 * Supplies a new DefaultStructuredTextReader for the given context each time a reader is
 * requested.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

public class DefaultStructuredTextReaderFactory extends StructuredTextReaderFactory {

	@Override
	public StructuredTextReader createReader(StructuredTextContext ctx) throws Exception {
		return new DefaultStructuredTextReader(ctx);
	}

}
