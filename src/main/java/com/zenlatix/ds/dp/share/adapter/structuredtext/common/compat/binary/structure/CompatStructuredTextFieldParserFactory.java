package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;

/**
 * Factory Interface for Field Parsers of Structured Text Parsing.
 * @see CompatStructuredTextFieldParser
 */
public interface CompatStructuredTextFieldParserFactory {

    /**
     * @param fields Field array of Model definition to create field parsers.
     * @return Field Parser array corresponding to its Field Model array.
     * @throws Exception
     */
    public CompatStructuredTextFieldParser[] createParsers(CompatFieldModel[] fields)
        throws Exception;

}
