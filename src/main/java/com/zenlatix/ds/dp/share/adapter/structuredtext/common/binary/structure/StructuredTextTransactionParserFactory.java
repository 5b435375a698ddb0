/*
 * Supplies the parser set for a transaction: a single StructuredTextTransactionParser over the
 * configured children with the default unbounded occurrence.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;

import java.util.List;

public class StructuredTextTransactionParserFactory implements StructuredTextParserFactory {
	
	private final StructuredTextParser[] children;

	public StructuredTextTransactionParserFactory(StructuredTextParser[] children) {
		Assert.notNull(children, "children");
		this.children = children;
	}

	public StructuredTextParser[] createParsers(List list) throws Exception {
		// Each call builds a new parser, but all of them share the same children array.
		StructuredTextParser[] sp = new StructuredTextParser[] { new StructuredTextTransactionParser(
			children) };
		return sp;
	}
}
