/*
 * Parses one group, an ordered list of child parsers that each repeat up to their own maximum,
 * while the group's own minLoop and maxLoop are left to its parent. The structural parse walks the
 * children in order. An unbounded child repeats until EOF, until the next child matches as
 * lookahead, or until it fails. Each child that ran at least once becomes one context result
 * holding its start position and run count. The handler parse wraps replayed results in start and
 * end group events.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.IOException;

/**
 * Group Parser
 */
class StructuredTextGroupParser implements
		StructuredTextParser {

	public static final String DEFAULT_NAME = "__DEFAULT__";

	public static final int DEFAULT_MIN_LOOP = 1;

	/**
	 * Integer.MAX_VALUE is the unbounded marker; isInfinite is true only for that exact value.
	 */
	public static final int DEFAULT_MAX_LOOP = Integer.MAX_VALUE;

	private final LoggingContext log;

	private final String name;

	private final int minLoop;

	private final int maxLoop;

	private final boolean isInfinite;

	private StructuredTextParser[] sp;

	public StructuredTextGroupParser(StructuredTextParser[] sp, OperationContext context) {
		this(DEFAULT_NAME, DEFAULT_MIN_LOOP, DEFAULT_MAX_LOOP, sp, context);
	}

	public StructuredTextGroupParser(String name,
			StructuredTextParser[] sp, OperationContext context) {
		this(name, DEFAULT_MIN_LOOP, DEFAULT_MAX_LOOP, sp, context);
	}

	public StructuredTextGroupParser(String name, int minLoop,
			int maxLoop, StructuredTextParser[] sp, OperationContext context) {
		Assert.notNullNorBlank(name, "name");
		Assert.notLessThan(0, minLoop, "minimum loop number");
		Assert.notLessThan(minLoop, maxLoop, "maximum loop number");
		Assert.notNull(sp, "Parser");
		this.name = name;
		this.minLoop = minLoop;
		this.maxLoop = maxLoop;
		this.isInfinite = (this.maxLoop == Integer.MAX_VALUE);
		this.sp = sp;
		this.log = context.log();
	}

	public String getName() {
		return this.name;
	}

	public boolean isInfinite() {
		return this.isInfinite;
	}

	public int getMin() {
		return this.minLoop;
	}

	public int getMax() {
		return this.maxLoop;
	}
	
	public ParserType getType() {
		return ParserType.GROUP;
	}

	public void parse(CompatStructuredTextContext context)
			throws Exception {
		Assert.notNull(context, "context");
		this.log.finfo(StructuredTextI18N.getString(
				StructuredTextLocalKeys.MSG_PARSING_GROUP, new String[] { name }));
		this.log.finfo(this.toString());
		ParsePosition curPos = null;
		int nMem = this.sp.length;
		for (int i = 0; i < nMem; i++) {
			// Taken before the child's first run, so the single result recorded for the child
			// spans all of its runs.
			ParsePosition startPos = context.getPosition();
			StructuredTextParser parser = this.sp[i];
			parser.getMin();
			int nMaxLoop = parser.getMax();
			int nLoop = 0;
			try {
				for (nLoop = 0; nLoop < nMaxLoop; nLoop++) {
					curPos = context.getPosition();
					// The lookahead rewinds to curPos whether it matched or not. Because no
					// exclude flag is passed, only results positioned after curPos are dropped,
					// and those exactly at curPos stay.
					if (parser.isInfinite()) {
						if (context.isEOF()) {
							break;
						} else if ((i + 1) < nMem) {
							String npName = this.sp[i + 1].getName();
							try {
								if (this.log.isDevEnabled())
									this.log .dev( StructuredTextI18N.getString(
													StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD,
													new String[] { npName }));
								this.sp[i + 1].parse(context);
								if( this.log.isDevEnabled() ) this.log.dev( StructuredTextI18N
										.getString( StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD_SUCCEEDED,
												new String[] { npName }));
								break;
							} catch (StructuredTextParseException e) {
								if (this.log.isDevEnabled()) this.log.dev( StructuredTextI18N
										.getString(
												StructuredTextLocalKeys.MSG_PARSING_NEXT_RECORD_FAILED,
												new String[] { npName }));
							} finally {
								try {
									context.setPosition(curPos);
								} catch (IOException ie) {
									throw new StructuredTextParseException(ie);
								}
							}
						}
					}
					parser.parse(context);
				}
			} catch (StructuredTextParseException pe) {
				this.log.fwarn(pe.getMessage());
				if (parser.isInfinite()) {
					context.setPosition(curPos);
					continue;
				} else if (nLoop != nMaxLoop) {
					throw new StructuredTextParseException(
							pe,
							StructuredTextI18N
									.getString(
											StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_RECORD_OCCURRENCE,
											new String[] { parser.getName(),
													"" + nLoop,
													"" + nMaxLoop }));
				}
			} finally {
				// nLoop counts only completed runs, since it grows after each parse returns.
				// Example: a child that succeeds four times and then fails records (startPos, 4),
				// even when the exception is rethrown.
				if (nLoop > 0) {
					context.addResult(startPos, nLoop, parser);
				}
			}
		}
		this.log.finfo(StructuredTextI18N.getString(
				StructuredTextLocalKeys.MSG_PARSING_GROUP_SUCCEEDED,
				new String[] { this.name }));
	}

	/**
	 * Replays context results while each next result has the same parser type as the one just
	 * applied.
	 */
	public void parse(CompatStructuredTextContext context,
			StructuredTextHandler handler) throws Exception {
		Assert.notNull(context, "context");
		Assert.notNull(handler, "handler");
		handler.startOfGroup(this.name);
		while (context.parse(handler));
		handler.endOfGroup();
	}

	public String toString() {
		return StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_TO_STRING_GROUP_PARSER, new String[] { this.name,
				this.minLoop + "", this.maxLoop == Integer.MAX_VALUE ? StructuredTextI18N
						.getString(StructuredTextLocalKeys.INFINITE)
						: this.maxLoop + "" });
	}
}
