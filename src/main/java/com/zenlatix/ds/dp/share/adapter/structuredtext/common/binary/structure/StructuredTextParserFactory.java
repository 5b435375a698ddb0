/*
 * Contract for turning a raw list of model objects into parsers.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import java.util.List;

public interface StructuredTextParserFactory {
    public StructuredTextParser[] createParsers(List xmlModelList) throws Exception;
}
