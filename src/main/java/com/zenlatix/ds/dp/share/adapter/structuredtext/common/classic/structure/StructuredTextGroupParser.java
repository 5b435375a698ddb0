package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.io.IOException;

/**
 * StructuredTextGroupParser performs parsing on a mixed sequence of parsers
 * that are either fields or other sub-structures.
 * 
 */
class StructuredTextGroupParser
    implements StructuredTextParser
{
    /**
     * Default minimum occurrence.
     */
	public static final int DEFAULT_MIN_LOOP = 0;

    /**
     * Default maximum occurrence.
     */
    public static final int DEFAULT_MAX_LOOP = Integer.MAX_VALUE;

	// Attributes:
    private final int minLoop;
    /**
     * A maxLoop of 0 is treated as unlimited, the same as Integer.MAX_VALUE.
     */
    private final int maxLoop;
    private final boolean isInfinite;
    private final boolean isRequired;
    private final String name;

	// Internal:
	private StructuredTextParser[] sp; // Sequence of substructures
    /**
     * This is instance state shared across all sub-parsers, so its value at the end reflects only
     * the last sub-parser handled in parse.
     */
    private boolean _parserApplied;

	/**
	 * Creates StructuredTextGroupParser object.
	 * 
	 * @param sp
	 *            array of parsers
	 */
	public StructuredTextGroupParser(StructuredTextParser[] sp) {
        this(DEFAULT_MIN_LOOP, DEFAULT_MAX_LOOP, false, sp, "");
	}

	/**
	 * Creates StructuredTextGroupParser object.
	 * 
	 * @param minLoop
	 *            minimum loop number
	 * @param maxLoop
	 *            maximum loop number
	 * @param isRequired
	 *            whether this parser is required
	 * @param sp
	 *            array of parsers
	 * @param name
	 *            group parser name
	 */
	public StructuredTextGroupParser(
        int minLoop, int maxLoop, boolean isRequired,
        StructuredTextParser[] sp, String name) {
		Assert.notLessThan(0, minLoop, "minimum loop number");
		// Requires 0 <= minLoop <= maxLoop, so a maxLoop of 0 is only possible when minLoop is
		// also 0.
		Assert.notLessThan(minLoop, maxLoop, "maximum loop number");
		Assert.notNull(sp, "Parser");

		this.minLoop = minLoop; // minimum loop number(0~)
		this.maxLoop = maxLoop; // maximum loop number(0~)
        this.isInfinite = (this.maxLoop == Integer.MAX_VALUE || this.maxLoop == 0);
        this.isRequired = isRequired; // whether this parser is required
		this.name = name; // group parser name
		this.sp = sp; // array of parsers
	}

	/**
	 * Whether this parser is required
	 * 
	 * @return true - required, false - optional
	 */
	public boolean isRequired() {
		return isRequired;
	}

	/**
	 * Whether maximum loop number is infinite
	 * 
	 * @return true - infinite, false - finite
	 */
	public boolean isInfinite() {
		return isInfinite;
	}

	/**
	 * Returns minimum loop number.
	 * 
	 * @return loop min count
	 */
	public int getMin() {
        // An infinite or optional group reports a minimum of 0 regardless of minLoop.
        return (isRequired) ? (isInfinite() ? 0 : minLoop) : 0;
	}

	/**
	 * Returns maximum loop number.
	 * 
	 * @return loop max count
	 */
	public int getMax() {
        // An infinite group reports Integer.MAX_VALUE even when maxLoop is 0.
        return isInfinite() ? Integer.MAX_VALUE : maxLoop;
	}

	public String getName() {
		return name;
	}

	public ParserType getType() {
		return ParserType.GROUP;
	}

	/**
	 * Parses sub-structures and adds parse results to the context.
	 * 
	 * @param context
	 *            StructuredTextContext
     * @param log
     *            logging context
	 * @exception Exception
	 *                when error occurs
	 */
	public void parse(
        StructuredTextContext context, LoggingContext log)
        throws Exception {
		Assert.notNull(context, "context");

        if (log.isFinfoEnabled()) {
			log.finfo(StructuredTextI18N
						.getString(
								StructuredTextLocalKeys.MSG_PARSING_GROUP
										.toString(),
								new String[] { getName() }));
            log.finfo(toString());
		}

		ParsePosition curPos = null; // Current parse position.

        int nMem = sp.length; // Number of parsers

		for (int i = 0; i < nMem; i++) {
            ParsePosition startPos = context.getPosition();    // Start parse position
            StructuredTextParser parser = sp[i];             // The parser to use for parse
            _parserApplied = true;

            boolean isRollback = false;   // only for looping parser

            // A getMax of 0 skips the loop entirely, yet the finally block still records one
            // occurrence.
            int nMaxLoop = parser.getMax();    // Maximum number of loops

			// Number of loops finished (could not be more than maximum loop)
			int nLoop = 0;

			try {
				// Loop up to the maximum occurrence of the parser
				for (; nLoop < nMaxLoop; nLoop++) {
					curPos = context.getPosition();

					// For an unbounded parser, EOF ends the loop normally. Otherwise the next
					// parser is tried once as a lookahead, and a successful try ends this
					// parser's loop.
					if (parser.isInfinite()) {
						/*
							Performs a lookahead if the parser is indefinite times 
							type. Only a sequence lookahead is implemented.
						*/
						if (context.isEOF()) {
							// Reached end-of-file
                            break;
						} else if (i + 1 < nMem) {
							try {
								if (log.isDevEnabled()) {
                                    log.dev(StructuredTextI18N.getString(
                                        StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD.toString(),
                                        new String[] { sp[i + 1].getName() }));
								}
							
								// sp[i + 1] is the next parser, so a successful lookahead means
								// the current parser has no more occurrences.
								sp[i + 1].parse(context, log); // lookahead
							
								if (log.isDevEnabled()) {
                                    log.dev(StructuredTextI18N.getString(
                                        StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD_SUCCEEDED
                                            .toString(),
                                        new String[] { sp[i + 1].getName() }));
								}
								// The next parser matches here, so this parser's loop ends
								isRollback = true; // set rollback flag
							} catch (StructuredTextParseException pe) {
								if (log.isDevEnabled()) {
                                    log.dev(StructuredTextI18N.getString(
                                        StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD_FAILED
                                            .toString(),
                                        new String[] { sp[i + 1].getName() }));
								}
							
								// On a failed lookahead the finally block restores curPos, and the
								// current parser is then parsed below.
							} finally {
								// The lookahead never consumes input.
								try {
									context.setPosition(curPos);
								} catch (IOException ie) {
                                    throw new StructuredTextParseException(ie);
								}
							}							
						}
					}

					if (isRollback) {
                        throw new StructuredTextParseException("");
					} else {
						parser.parse(context, log);
					}
				}
            } catch (StructuredTextParseException pe) {
                log.fwarn(pe.getMessage());

				// If it is not possible to recover from this error,
				// exceptional handling.
				if (context.isEOF()) {
					// At EOF, only a required bounded parser that matched fewer than its own
					// minimum is an error.
					if ((!parser.isInfinite()) && parser.isRequired()) {
						if (nLoop < parser.getMin()) {
							_parserApplied = false;
                            // Loop count is invalid
                            throw new StructuredTextParseException(Messages.getString(
                                "StructuredTextGroupParser.msg.error.record.does.not.occur", //$NON-NLS-1$
                                new Object[] {parser.getName(), nLoop, parser.getMin()}));
						}
                    }
                } else if (parser.isInfinite() || !parser.isRequired()) {
					// For an optional or unbounded parser, a failure rewinds to where the failed
					// iteration began and keeps the earlier occurrences.
					context.setPosition(curPos);
					if (nLoop < 1) {
						_parserApplied = false;
					}
                } else if (nLoop != nMaxLoop) {
                    throw new StructuredTextParseException(
                        pe, StructuredTextI18N.getString(
                            StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_RECORD_OCCURRENCE
                                .toString(),
                            new Object[] {parser.getName(), nLoop, nMaxLoop}));
				}
			} finally {
				if (_parserApplied) {
					if (nLoop == 0) {
						// A result is recorded with at least one occurrence, even when nothing
						// matched.
						nLoop = 1;
					}
					// The result is keyed at startPos, so the context can later find and replay
					// this parser at that offset.
					context.addResult(startPos, nLoop, parser);

                } else if (context.isEOF()) {
					// Add parse result when error occurred, but EOF reached
					context.addResult(startPos, nLoop, parser);
				}
			}
        }

        if (!_parserApplied) {
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_PARSING_GROUP_FAILED.toString(),
                                new String[] { getName() }));
        } else if (log.isFinfoEnabled()) {
			log.finfo(StructuredTextI18N
							.getString(
									StructuredTextLocalKeys.MSG_PARSING_GROUP_SUCCEEDED
											.toString(),
									new String[] { getName() }));
		}
	}
	
	/**
	 * Parses the records of this group and passes them to the builder.
	 * 
	 * @param context
	 *            parsing context relative to the stream being parsed
	 * @param builder
	 *            builder that does the actual post-processing of the parsed
	 *            data
     * @param log
     *            logging context
	 * @exception Exception
	 *                When error occurs during parsing/processing
	 */
	public void parse(
		StructuredTextContext context, StructuredTextDataBuilder builder, LoggingContext log)
		throws Exception {
		Assert.notNull(context, "context");
		Assert.notNull(builder, "handler");
		
		String path = getPath();
		
		builder.startOfGroup();
		while (context.parse(builder, path)) ;
		builder.endOfGroup();
	}

	/**
	 * Returns String object representing this parser [index=desc]
	 * 
	 * @return Parser in String representation
	 */
	public String toString() {
		Object[] arg = new Object[3];
		arg[0] = getName();
		arg[1] = Integer.valueOf(minLoop);
		if (maxLoop == Integer.MAX_VALUE) {
			arg[2] = StructuredTextI18N
							.getString(StructuredTextLocalKeys.INFINITE
									.toString());
		} else {
			arg[2] = Integer.valueOf(maxLoop);
		}

		return StructuredTextI18N
					.getString(
							StructuredTextLocalKeys.MSG_TO_STRING_GROUP_PARSER
									.toString(), arg);
	}
	
	public String getPath() {
		// The path is built from the name alone, so two groups with the same name share result
		// entries in the context.
		return "/" + getName();
	}
}
