package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

/**
 * <ul>
 * <li>Encoding名：UTF16LittleEndianReader
 * <li>説明：Unicode (Little-Endian)
 * </ul>
 */
class UTF16LittleEndianReaderFactory extends StructuredTextReaderFactory {

	@Override
	public StructuredTextReader createReader(StructuredTextContext cxt) throws Exception {
		// Each call returns a new UTF-16LE reader for the given context.
		return new UTF16LittleEndianReader(cxt);
	}

}
