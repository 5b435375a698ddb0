/*
 * Creates a new UTF8Reader for the given context on each createReader call.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

/**
 * <ul>
 * <li>Encoding名：UTF8Reader
 * <li>説明：UTF-8
 * </ul>
 */
public class UTF8ReaderFactory extends StructuredTextReaderFactory {

	@Override
	public StructuredTextReader createReader(StructuredTextContext cxt) throws Exception {
		return new UTF8Reader(cxt);
	}

}
