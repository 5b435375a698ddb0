/*
 * Records, for one parser, the positions where it matched and how many loops ran at each, and
 * later replays them. The builder variant of parse looks up the loop count stored for the
 * context's channel position and runs the parser that many times with the builder. The other parse
 * variant runs the parser once without a builder.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ParseResult {

	/**
	 * Insertion-ordered and synchronized; keys are ParsePosition instances, which match by
	 * identity.
	 */
	private final Map<ParsePosition, Long> pPosMap = Collections.synchronizedMap(new LinkedHashMap<ParsePosition, Long>());

	private final StructuredTextParser parser;

	/** ログ用 */
	private int parserOccurrence;

	/** ログ用 */
	private int count;

	public ParseResult(final ParsePosition pPos, final long nLoop, final StructuredTextParser parser) {

		Assert.notNull(pPos, "Parse Position");
		Assert.notLessThan(0.0, nLoop, "Number of loops");
		Assert.notNull(parser, "StructuredTextParser");

		this.parser = parser;

		addPos(pPos, nLoop);
	}

	public void addPos(final ParsePosition pPos, final long nLoop) {
		pPosMap.put(pPos, nLoop);
	}

	public void removePos(final int index) {
		pPosMap.remove(index);
	}

	public String getPath() {
		return parser.getPath();
	}

	/**
	 * Returns a fresh array, so a caller that changes it leaves the map untouched.
	 */
	public ParsePosition[] getParsePosCopy() {

		ParsePosition[] src = getParsePositions();

		ParsePosition[] dest = new ParsePosition[src.length];

		System.arraycopy(src, 0, dest, 0, dest.length);

		return dest;
	}

	public int getParsePositionsSize() {
		return pPosMap.size();
	}

	public ParserType getParserType() {
		return parser.getType();
	}

	public void parse(final StructuredTextContext context, final LoggingContext log) throws Exception {

		Assert.notNull(context, "StructuredTextContext");

		parser.parse(context, log);
	}

	private ParsePosition[] getParsePositions() {

		Collection<ParsePosition> parsePositions = pPosMap.keySet();

		return parsePositions.toArray(new ParsePosition[0]);
	}

	/**
	 * Scans positions in insertion order and returns the count of the first whose file position
	 * equals the channel position; it returns 0 when none matches, so the replay then does
	 * nothing.
	 */
	private long getNLoop(final StructuredTextContext context) throws Exception {

		long pos = context.getChannelPosition();

		ParsePosition[] parsePositions = getParsePositions();

		for (final ParsePosition pPos : parsePositions) {
			if (pos == pPos.getFilePosition()) {
				return pPosMap.get(pPos);
			}
		}

		return 0;
	}

	public void parse(final StructuredTextContext context, final StructuredTextDataBuilder builder,
			final LoggingContext log) throws Exception {

		Assert.notNull(context, "StructuredTextContext");
		Assert.notNull(builder, "StructuredTextHandler");

		// parserOccurrence counts calls and count totals iterations across calls; both feed only
		// the log message.
		parserOccurrence++;
		long nLoop = getNLoop(context);

		for (int i = 0; i < nLoop; i++) {
			count++;
			if (log.isFinestEnabled()) {
				log.finest(StructuredTextI18N.getString(
					StructuredTextLocalKeys.MSG_START_RESULT.toString(),
						new Object[] {
								parser.getType(), parser.getName(), parserOccurrence,
								count, i + 1
						}));
			}
			parser.parse(context, builder, log);
		}
	}

	@Override
	public String toString() {
		return parser.toString() + ", [" + pPosMap + "]";
	}
}
