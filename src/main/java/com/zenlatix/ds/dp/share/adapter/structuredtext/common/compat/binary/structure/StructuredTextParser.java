package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;

/**
 * Structure of StructuredText Data.
 */
public interface StructuredTextParser {

	/**
	 * Returns the name.
	 * 
	 * @return name
	 */
	public String getName();

	/**
	* Returns the minimum occurrence of repetition.
	* The default value is 0.
	* 
	* @return minimum occurrence
	*/
	public int getMin();

	/**
	* Returns the maximum occurrence of repetition.
	* The default value is {@link Integer#MAX_VALUE}.
	* 
	* @return maximum occurrence
	*/
	public int getMax();

	/**
	* Returns true if the maximum occurrence of a repetition is infinite.
	* 
	* @return true if the maximum occurrence of a repetition is infinite.
	*/
	public boolean isInfinite();

	/**
	 * Returns type of parser.
	 * 
	 * @return ParserType
	 * @see ParserType
	 */
	public ParserType getType();

	/**
	 * Parse StructuredText with given context. This method is used to parsing multiple Transaction at once.
	 * 
	 * @param context StructuredTextContext
	 * @throws Exception
	 */
	public void parse(CompatStructuredTextContext context) throws Exception;

	/**
	 * Parse StructuredText with given context. This method is used to parsing One Transaction only.
	 * 
	 * @param context StructuredTextContext
	 * @param handler StructuredTextHandler
	 * @throws Exception
	 */
	public void parse(CompatStructuredTextContext context, StructuredTextHandler handler) throws Exception;

}
