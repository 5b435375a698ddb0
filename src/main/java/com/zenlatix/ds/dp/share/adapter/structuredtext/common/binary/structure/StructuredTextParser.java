package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;

/**
 * Common contract for group and record parsers. The first parse pass records positions and counts,
 * and the second pass emits data to a builder.
 */
public interface StructuredTextParser {

    /**
     * parse structured text
     * 
     * @param context StructuredTextContext
     * @param logger LoggingContext
     */
    public void parse(StructuredTextContext context, LoggingContext logger) throws Exception;

    /**
     * parse structured text
     * 
     * @param context StructuredTextContext
     * @param handler StructuredTextDataBuilder
     * @param logger LoggingContext
     */
    public void parse(StructuredTextContext context, StructuredTextDataBuilder handler,
            LoggingContext logger) throws Exception;

    /**
     * gets minimum loop count
     * 
     * @return minimum loop count
     */
    public int getMin();

    /**
     * gets maximum loop count
     * 
     * @return maximum loop count
     */
    public int getMax();

    /**
     * returns if whether loop count is infinity or not (getMax() result)
     * 
     * @return if loop count is infinity, return true. otherwise return false.
     */
    public boolean isInfinite();

    /**
     * gets the require type
     * 
     * @return parser require type
     */
    public boolean isRequired();

    /**
     * gets the parser type
     * 
     * @return parser type
     * @see com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.ParserType ParserType
     */
    public ParserType getType();

    /**
     * gets the parser name
     * 
     * @return parser name
     */
    public String getName();

    /**
     * gets absolute path
     * 
     * @return absolute path
     */
    public String getPath();
}
