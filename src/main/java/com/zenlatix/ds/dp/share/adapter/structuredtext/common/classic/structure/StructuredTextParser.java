package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;

/**
 * <FONT COLOR="#2040A0"> This interface provides the structured text parser
 * functionality. </FONT>
 * 
 */
public interface StructuredTextParser {

    /**
     * Parses with this parser object.
     * 
     * @param cxt
     *            parser context
     * @param log
     *            logging context
     * @throws Exception
     */
    public void parse(StructuredTextContext cxt, LoggingContext log)
            throws Exception;

    /**
     * This method parses this parser object and builds structured data.
     * 
     * @param cxt
     *            parser context
     * @param buf
     *            StructuredTextDataBuilder object
     * @param log
     *            logging context
     * @throws Exception
     */
    public void parse(StructuredTextContext cxt, StructuredTextDataBuilder buf,
            LoggingContext log) throws Exception;

    /**
     * Returns the minimum occurrence.
     * 
     * @return minimum occurrence
     */
    public int getMin();

    /**
     * Returns the maximum occurrence. When the maximum occurrence is not
     * defined, <code>Integer.MAX_VALUE</code> must be returned.
     * 
     * @return maximum occurrence
     */
    public int getMax();

    /**
     * Returns true if infinte parser, otherwise false.
     * 
     * @return true if infinte parser, otherwise false
     */
    public boolean isInfinite();

    /**
     * Returns <code>true</code> if the record must exist.
     * 
     * @return <code>true</code> if the record must exist, <code>false</code>
     *         otherwise
     */
    public boolean isRequired();

    /**
     * Returns the parser type.
     * 
     * @return the parser type
     */
    public ParserType getType();

    /**
     * Returns a name of this parser.
     * 
     * @return a name of this parser
     */
    public String getName();

    /**
     * Returns a path of this parser.
     * 
     * @return a path of this parser
     */
    public String getPath();

}
