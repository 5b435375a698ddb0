package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatStructuredModel;

/**
 * There are types of StructuredText Parser, Record, Transaction.
 */

public interface StructuredTextParserFactory {

	/**
	 * Creates StructuredText Parser.
	 * 
	 * @param modelLeaf
	 * @return StructuredTextParser[]
	 * @throws Exception
	 */
	public StructuredTextParser[] createParsers(CompatStructuredModel[] modelLeaf) throws Exception;

}
