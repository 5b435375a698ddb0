/*
 * Builds parsers for three levels from the property manager's models, records inside groups inside
 * transactions, and runs the transaction-level parsers over a CompatStructuredTextContext. parse
 * sweeps those parsers in array order and counts each one's runs in occurrence. Each run is
 * registered with the context before it parses, so a later rewind of the context can drop it.
 * Sweeps repeat until the bounded parsers hit their maximum and input is used up or stops moving,
 * and leftover input is an error. getParser finds a parser of any level by type and name.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.VariableLengthCompatPropertyManager;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Format parser to parse structured text.
 */
public class CompatFormatParser {
	private final LoggingContext log;
	private Map parserMap = new HashMap(3);
	private StructuredTextParser[] parsers;
	/**
	 * Run count per transaction parser, indexed like parsers; zeroed at the start of each parse
	 * call.
	 */
	private int[] occurrence;
	
	/**
	 * Create Format Parser.
	 * @param propsMgr property manager to get Format information
	 * @param fpFactory Field parser factory 
	 * @throws Exception
	 */
	public CompatFormatParser(VariableLengthCompatPropertyManager propsMgr, CompatStructuredTextFieldParserFactory fpFactory, OperationContext context) throws Exception{
		Assert.notNull(propsMgr, "props");
		Assert.notNull(fpFactory, "fpFactory");
		// Order matters: each factory is given the parsers of the level below, so records are
		// built first, then groups, then transactions.
		StructuredTextParserFactory recFactory = new StructuredTextRecordParserFactory(fpFactory, context);
		StructuredTextParser[] recParser = recFactory.createParsers(propsMgr.getRecordModels());
		StructuredTextParserFactory grpFactory = new StructuredTextGroupParserFactory(recParser, context);
		StructuredTextParser[] grpParser = grpFactory.createParsers(propsMgr.getGroupModels());
		StructuredTextParserFactory transFactory = new StructuredTextTransactionParserFactory(grpParser, context);
		StructuredTextParser[] transParser = transFactory.createParsers(propsMgr.getTxModels());
		
		this.parsers = transParser;
		this.occurrence = new int[this.parsers.length];
		this.log = context.log();
		this.parserMap.put(ParserType.RECORD, recParser);
		this.parserMap.put(ParserType.GROUP, grpParser);
		this.parserMap.put(ParserType.TRANSACTION, transParser);
	}
	
	/**
	 * Parse structured text in the context
	 * @param context
	 * @throws Exception
	 */
	public void parse(CompatStructuredTextContext context) throws Exception{
		Assert.notNull(context, "context");
	
		Arrays.fill(occurrence, 0);
		ParsePosition curPos = new ParsePosition(0, 0);
		// Loops while a bounded parser is still below its maximum, or while input remains and the
		// sweep moved the position. Example: with A at max 2 and B unbounded, once A has run twice
		// only B's progress keeps the loop going.
		do{
			// A sweep in which every parser is skipped must leave curPos at the current position,
			// so that the end test below sees no progress and the loop ends.
			curPos = context.getPosition();
			int nMem = parsers.length;
			for (int i=0 ; i<nMem ; i++){
				StructuredTextParser parser = parsers[i];
				int nMaxLoop = parser.getMax();
				if( occurrence[i] != nMaxLoop){
					parser.getMin();
					try{
						for( ; occurrence[i]<nMaxLoop ; ){
							curPos = context.getPosition();
							// For an unbounded parser, each repetition first tries the next parser
							// as lookahead. A match ends this parser's repetitions. Either way the
							// finally rewinds with exclude set, dropping results recorded at or
							// after curPos.
							if( parser.isInfinite()){
								if(context.isEOF()){
									break;
								}else if( (i+1) < nMem){
									if(occurrence[i+1] < parsers[i+1].getMax()){
										String npName = parsers[i+1].getName();
										try{
											log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION, new String[]{npName}));
											parsers[i+1].parse(context);
											log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION_SUCCEEDED, new String[]{npName}));
											break;
										}catch(Exception e){
											log.finfo(StructuredTextI18N
													.getString(
															StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION_FAILED,
															new String[] { npName }));
										}finally{
											try{
												context.setPosition(curPos, true);
											}catch(IOException ie){
												throw new StructuredTextParseException(ie);
											}
										}
									}
								}
							}
							// Registered with a count of 1 before parsing; if an unbounded parser
							// then fails, the rewind to curPos in the catch drops this entry
							// again.
							context.addResult(curPos, 1, parser);
							
							parser.parse(context);
							occurrence[i]++;
							// Identity test: if parse left the context holding the same position
							// object, the run counts as no progress and repetition stops.
							if( curPos ==context.getPosition()) break;
						}
					}catch(StructuredTextParseException pe){
						// Failure of an unbounded parser keeps its earlier successful runs and
						// moves on to the next parser; for a bounded one the error is rethrown
						// with name, runs reached and maximum.
						if( parser.isInfinite()){
							context.setPosition(curPos,true);
							log.fwarn(pe.getMessage());
						}else
							throw new StructuredTextParseException(pe, StructuredTextI18N
									.getString(
											StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TRANSACTION_OCCURRENCE,
											new String[] { parser.getName(),
													"" + occurrence[i],
													"" + nMaxLoop }));
					}
				}
			}
		}while( !checkOccurrence() || (!context.isEOF() && curPos != context.getPosition()));
		
		// Every bounded parser has reached its maximum here, so unread input means the data does
		// not fit the format.
		if( !context.isEOF())
			throw new StructuredTextParseException(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT));
	}
	
	/**
	 * Get Parser (record, group or transaction) by name
	 * @param type
	 * @param name
	 * @return StructuredTextParser
	 */
	
	public StructuredTextParser getParser( ParserType type, String name ){
		Assert.notNull( type, "type" );
		Assert.notNull( name, "name" );
		if( parserMap.containsKey(type))
			return getParser( name, (StructuredTextParser[])parserMap.get(type));
		else
			return null;
	}
	
	/**
	 * Get Parser (record, group or transaction) by name
	 * @param name
	 * @return StructuredTextParser
	 */
	static public StructuredTextParser getParser( String name, StructuredTextParser[] parsers ){
		Assert.notNull( name, "name" );
		Assert.notNull(parsers, "parsers");
		// Linear search; the first parser with an equal name wins, and null is returned when none
		// matches.
		for( int i = 0 ; i < parsers.length ; i++){
			if( name.equals(parsers[i].getName())) return parsers[i];
		}
		return null;
	}
	
	/**
	 * True when every parser whose maximum is not Integer.MAX_VALUE has run exactly that many
	 * times; unbounded parsers never block it. Example: maxima {1, MAX_VALUE} with counts {1, 0}
	 * give true.
	 */
	private boolean checkOccurrence() {
		for (int i = 0; i < parsers.length; i++) {
			int max = parsers[i].getMax();
			if (max == Integer.MAX_VALUE) {
				continue;
			}
			if (max == occurrence[i]) {
				continue;
			}
			return false;
		}
		return true;
	}
}
