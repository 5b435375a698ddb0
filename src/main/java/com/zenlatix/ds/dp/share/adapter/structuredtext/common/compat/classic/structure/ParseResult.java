/*
 * Records that a parser matched from a position and how many times in a row, so the context can
 * replay it later. The handler overload seeks the context back to that position and then calls the
 * parser's handler parse nLoop times. For example, an nLoop of 3 gives three calls starting at
 * pPos. The other overload reruns the plain structural parse.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;

public class ParseResult {
	private ParsePosition pPos;
	private long nLoop;
	private StructuredTextParser parser;
	
	public ParseResult( ParsePosition pPos, long nLoop, StructuredTextParser parser ) {
		Assert.notNull( pPos, "Parse Position" );
		Assert.notLessThan( 0, nLoop, "Number of loops" );
		Assert.notNull( parser, "StructuredTextParser" );
		this.pPos = pPos;
		this.nLoop = nLoop;
		this.parser = parser;
	}
	
	public ParsePosition getPosition(){
		return this.pPos;
	}
	
	public String getName(){
		return this.parser.getName();
	}
	
	public ParserType getParserType(){
		return this.parser.getType();
	}
	
	public void parse( CompatStructuredTextContext context ) throws Exception {
		Assert.notNull(context, "StructuredTextContext");
		this.parser.parse( context );
	}
	
	public void parse( CompatStructuredTextContext context, StructuredTextHandler handler ) throws Exception{
		Assert.notNull(context, "StructuredTextContext");
		Assert.notNull(handler, "StructuredTextHandler");
		context.setPosition(this.pPos);
		for( int i = 0 ; i < this.nLoop ; i++)
			this.parser.parse(context, handler);
	}
}
