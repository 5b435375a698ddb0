/*
 * Builds the big-endian UTF-16 line reader for a StructuredTextContext, one new reader per
 * createReader call.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

/**
 * <ul>
 * <li>Encoding名：UTF16BigEndianReader
 * <li>説明：Unicode (Big-Endian)
 * </ul>
 */
public class UTF16BigEndianReaderFactory extends StructuredTextReaderFactory {

	@Override
	public StructuredTextReader createReader(StructuredTextContext cxt) throws Exception {
		return new UTF16BigEnddianReader(cxt);
	}

}
