package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;

/**
 * Group Parser Class for Structured Text Parsing.
 */
class StructuredTextGroupParser implements StructuredTextParser {
    
    /**
     * Default Group Name.
     */
    public static final String DEFAULT_NAME = "__DEFAULT__";
    
    /**
     * Default Mininum Number of Group occurrence.
     */
    public static final int DEFAULT_MIN_LOOP = 1;
    
    /**
     * Default Maximum Number of Group occurrence.
     */
    public static final int DEFAULT_MAX_LOOP = Integer.MAX_VALUE;

    /**
     * Group Name.
     */
    private final String name;
    
    /**
     * Minimum Number of the occurrence of Group.
     */
    private final int minLoop;
    
    /**
     * Maximum Number of the occurrence of Group.
     */
    private final int maxLoop;
    
    /**
     * Indicate if Maximum Number of the occurrence of Group is infinity.
     */
    private final boolean isInfinite;
    
    /**
     * Parser for elemental record parsers for Structured Text Parsing.
     */
    private StructuredTextParser[] sp;

    private final LoggingContext log;
    
    /**
     * Constructor with Parser for entire Group.
     * <pre>
     * The default Group name and its Minimum Number of occurrence and 
     * its Maximum Number of occurrence will be applied.
     * </pre>
     * @param sp Parser for entire Group.
     * @param context
     * @see com.zenlatix.ds.dp.spi.OperationContext
     */
    public StructuredTextGroupParser(StructuredTextParser[] sp, OperationContext context) {
        this(DEFAULT_NAME, DEFAULT_MIN_LOOP, DEFAULT_MAX_LOOP, sp, context);
    }
    
    /**
     * Constructor with a Group name and Parser for entire Group.
     * <pre>
     * The default Minimum and Maximum Number of the occurrence of Group will be applied.
     * </pre>
     * @param name Group name.
     * @param sp Parser for entire Group.
     * @param context
     * @see com.zenlatix.ds.dp.spi.OperationContext
     */
    public StructuredTextGroupParser(String name, StructuredTextParser[] sp, OperationContext context) {
        this(name, DEFAULT_MIN_LOOP, DEFAULT_MAX_LOOP, sp, context);
    }
    
    /**
     * Constructor with a Group name and Minimum and Maximum Number of occurrence and Parser for entire Group.
     * @param name Group name.
     * @param minLoop Minimum Number of the occurrence of Group.
     * @param maxLoop Maximum Number of the occurrence of Group.
     * @param sp Parser for entire Group.
     * @param context
     * @see com.zenlatix.ds.dp.spi.OperationContext
     */
    public StructuredTextGroupParser(String name, int minLoop, int maxLoop, StructuredTextParser[] sp,
                                     OperationContext context) {
        Assert.notNullNorBlank(name, "name");
        Assert.notLessThan(0, minLoop, "minimum loop number");
        Assert.notLessThan(minLoop, maxLoop, "maximum loop number");
        Assert.notNull(sp, "Parser");
        
        this.name = name;
        this.minLoop = minLoop;
        this.maxLoop = maxLoop;
        // Integer.MAX_VALUE means there is no upper bound; any smaller maximum is a finite count.
        this.isInfinite = (this.maxLoop == Integer.MAX_VALUE);
        this.sp = sp;
        this.log = context.log();
    }
    
    /**
     * @return Name of Group.
     * @see StructuredTextParser#getName()
     */
    public String getName() {
        return name;
    }
    
    /**
     * @return true, if Group can occur infinitely.
     * @see StructuredTextParser#isInfinite()
     */
    public boolean isInfinite() {
    	return isInfinite;
    }
    
    /**
     * @see StructuredTextParser#getMin()
     */
    public int getMin() {
        return minLoop;
    }
    
    /**
     * @see StructuredTextParser#getMax()
     */
    public int getMax() {
        return maxLoop;
    }
    
    /**
     * @return Group Parser Type.
     * @see StructuredTextParser#getType()
     * @see ParserType
     */
    public ParserType getType() {
        return ParserType.GROUP;
    }

    /**
     * Parse Structured text data for next sub-Parsers.
     * @param context Data Parsing Context.
     * @throws Exception
     * @see CompatStructuredTextContext
     */
    public void parse(CompatStructuredTextContext context) throws Exception {
        Assert.notNull(context, "context");
        log.finfo(StructuredTextI18N.getString(
            StructuredTextLocalKeys.MSG_PARSING_GROUP,
            new String[]{name}
        ));
        log.finfo(toString());

        ParsePosition curPos = null;
        
        int nMem = sp.length;
        for (int i = 0; i < nMem; i++) {
            ParsePosition startPos = context.getPosition();
            StructuredTextParser parser = sp[i];
            // The minimum is read but not applied; occurrence checks here use only the maximum.
            parser.getMin();
            int nMaxLoop = parser.getMax();
            int nLoop = 0;
            try {
            	for (; nLoop < nMaxLoop; ++nLoop) {
            		curPos = context.getPosition();
            		
            		if (parser.isInfinite()) {
            			// An unbounded member stops quietly at EOF instead of trying to parse past
            			// the end.
            			if (context.isEOF()) {
            				break;
            			}
            			
            			// Before each further occurrence of an unbounded member, the next member
            			// is tried as a lookahead. If it parses, this member is done. It parses
            			// again later from the same position.
            			if (i + 1 < nMem) { // If it exists next record parser to parse...
            				String npName = sp[i+1].getName();
            				try {
            					if (log.isDevEnabled())
            						log.dev(StructuredTextI18N.getString(
                                        StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD,
                                        new String[]{npName}
                                    ));
            					sp[i+1].parse(context);
            					if (log.isDevEnabled())
            						log.dev(StructuredTextI18N.getString(
                                        StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD_SUCCEEDED,
                                        new String[]{npName}
                                    ));
            					break;
            				}
            				catch (StructuredTextParseException pe) {
            					log.finfo(StructuredTextI18N.getString(
                                    StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD_FAILED,
                                    new String[]{npName}
                                ));
            				}
            				finally {
            					try {
            						// Always restores the position, success or failure, so the
            						// lookahead leaves no trace. Going back also discards any
            						// results the lookahead added.
            						context.setPosition(curPos);
                            	}
            					catch (IOException e) {
            						throw new StructuredTextParseException(e);
            					}
            				}
            			}
            		}
            		
            		parser.parse(context);
            	}
            }
            catch (StructuredTextParseException pe) {
                log.fwarn(pe.getMessage());
                if (parser.isInfinite()) {
                	// A failure ends an unbounded member without error. Its occurrences so far are
                	// kept, and parsing resumes at the member's last good position.
                	context.setPosition(curPos);	
                	continue;
                }
            	
            	// For a bounded member, failing before reaching the maximum is an error. For
            	// example, 2 of 3 occurrences fails even if the minimum is 1.
            	if (nLoop != nMaxLoop) {
                    throw new StructuredTextParseException(pe, StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_RECORD_OCCURRENCE,
                        new String[]{
                            parser.getName(),
                            "" + nLoop,
                            "" + nMaxLoop}
                    ));
                }
            }
            finally {
            	// Runs even when an exception is thrown, so occurrences parsed before a failure
            	// are still recorded and then replayed.
            	if (nLoop > 0) {
                	context.addResult(startPos, nLoop, parser);
            	}
            }
        }
        log.finfo(StructuredTextI18N.getString(
            StructuredTextLocalKeys.MSG_PARSING_GROUP_SUCCEEDED,
            new String[]{name}
        ));
    }
    
    /**
     * Parse Structured text data by next sub-Parsers.
     * @param context Data Parsing Context.
     * @param handler Structured Text Handler.
     * @throws Exception
     * @see CompatStructuredTextContext
     * @see StructuredTextHandler
     */
    public void parse(CompatStructuredTextContext context, StructuredTextHandler handler) throws Exception {
    	Assert.notNull(context, "context");
    	Assert.notNull(handler, "handler");

        // Replays all stored results that follow in sequence and share a parser type, between the
        // group start and end events.
        handler.startOfGroup(this.name);
        while (context.parse(handler));
        handler.endOfGroup();
    }

    /**
     * Convert to Debugging String.
     * @return Debugging String.
     */
    public String toString() {
        return StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_TO_STRING_GROUP_PARSER, new String[]{
            this.name,
            "" + minLoop,
            (maxLoop == Integer.MAX_VALUE) ? StructuredTextI18N.getString(StructuredTextLocalKeys.INFINITE) : "" + maxLoop
        });
    }
}
