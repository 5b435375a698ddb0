package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;

/**
 * Structured text parsing result.
 * @see StructuredTextParser
 */
public class ParseResult {

	/** Parse Postion. */
	private ParsePosition pPos;
	
	/** Number of loops of Parser. */
	private long nLoop;
	
	/** Parser. */
	private StructuredTextParser parser;
	
	/**
     * Contructor.
	 * @param pPos Start Data Parsing Position of Parser.
	 * @param nLoop Number of loops of Parser.
	 * @param parser Parser.
	 */
	public ParseResult(ParsePosition pPos, long nLoop, StructuredTextParser parser) {
		Assert.notNull(pPos, "Parse Position");
		// A loop count of zero is allowed here, but the group parser only adds results with at
		// least one loop.
		Assert.notLessThan(0.0, nLoop, "Number of loops");
		Assert.notNull(parser, "StructuredTextParser");
		
		this.pPos = pPos;
		this.nLoop = nLoop;
		this.parser = parser;
	}
	
	/** @return Start Data Parsing Position. */
	public ParsePosition getPosition() {
		return pPos;
	}
	
	/** @return Name of Parser. */
	public String getName() {
		return parser.getName();
	}
	
	/** @return Type of Parser. */
	public ParserType getParserType() {
		return parser.getType();
	}
	
	/**
     * Parse Structured text data with the parser of this result.
	 * @param context StructuredTextContext.
     * @throws Exception
	 * @see CompatStructuredTextContext
	 */
	public void parse(CompatStructuredTextContext context) throws Exception {
		Assert.notNull(context, "StructuredTextContext");
		parser.parse(context);
	}
	
	/**
     * Parse Structured text data on a StructuredTextContext.
	 * @param context StructuredTextContext.
	 * @param handler Structured Text Handler.
     * @throws Exception
     * @see CompatStructuredTextContext
     * @see StructuredTextHandler
	 */
	public void parse(CompatStructuredTextContext context, StructuredTextHandler handler) throws Exception {
		Assert.notNull(context, "StructuredTextContext");
		Assert.notNull(handler, "StructuredTextHandler");
		// Seeking to the stored start first also rolls back any results recorded after that
		// position.
		context.setPosition(pPos);
		
		// The parser is run nLoop times in a row, replaying exactly the occurrences counted while
		// the structure was parsed.
		for (int i = 0; i < nLoop; i++)
			parser.parse(context, handler);
	}
}
