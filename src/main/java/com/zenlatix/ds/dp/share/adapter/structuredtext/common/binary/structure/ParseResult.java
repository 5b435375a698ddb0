/*
 * Records the positions where one parser matched, each with a loop count, and later replays that
 * parser into a data builder. Replay takes the context's channel position, finds the recorded
 * position with the same file offset and runs the parser that many times. The map keeps insertion
 * order, so index-based removal and copies follow the order in which positions were added.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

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
	 * Keys are compared by identity, so adding a new ParsePosition object with the same offsets
	 * creates a second entry instead of replacing the first.
	 */
	private final Map<ParsePosition, Long> pPosMap = Collections.synchronizedMap(new LinkedHashMap<ParsePosition, Long>());

	private final StructuredTextParser parser;
	
	/* number of times this result has been parsed. */
	private int parserOccurrence;
	
	/* total number of parser loop calls. */
	private int count;
	
	public ParseResult(ParsePosition pPos, long nLoop, StructuredTextParser parser) {
		Assert.notNull(pPos, "Parse Position");
		Assert.notLessThan(0.0, nLoop, "Number of loops");
		Assert.notNull(parser, "StructuredTextParser");
		
		this.parser = parser;
		addPos(pPos, nLoop);
	}

	public void addPos(ParsePosition pPos, long nLoop) {
		pPosMap.put(pPos, nLoop);
	}

	/**
	 * Index counts in insertion order, and an out-of-range index is ignored.
	 */
	public void removePos(int index) {
		ParsePosition[] positions = getParsePositions();
		if (index >= 0 && index < positions.length)
			pPosMap.remove(positions[index]);
	}

	public String getPath() {
		return parser.getPath();
	}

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

	public void parse(StructuredTextContext context, LoggingContext log) throws Exception {
		Assert.notNull(context, "StructuredTextContext");

		parser.parse(context, log);
	}

	private ParsePosition[] getParsePositions() {
		Collection<ParsePosition> parsePositions = pPosMap.keySet();
		return parsePositions.toArray(new ParsePosition[0]);
	}

	/**
	 * Returns the count of the first recorded position whose file offset equals the channel
	 * position, or 0 when none matches, in which case replay runs nothing. For example, with
	 * {offset 40 → 3}, channel position 40 gives 3.
	 */
	private long getNLoop(StructuredTextContext context) throws Exception {
		long pos = context.getChannelPosition();
		ParsePosition[] parsePositions = getParsePositions();
		
		long fpos;
		for (ParsePosition pPos : parsePositions) {
			fpos = pPos.getFilePosition();
			if (pos == fpos)
				return pPosMap.get(pPos);
		}
		return 0;
	}

	public void parse(StructuredTextContext context, StructuredTextDataBuilder handler, LoggingContext log) throws Exception {
		Assert.notNull(context, "StructuredTextContext");
		Assert.notNull(handler, "StructuredTextHandler");

		// Goes up on every replay call, even when no loop runs, while count accumulates across all
		// calls and is only used in the log message.
		parserOccurrence++;
		long nLoop = getNLoop(context);
		for (int i = 0; i < nLoop; i++) {
			count++;
			if(log.isFinestEnabled())
				log.finest(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_START_RESULT.toString(), new Object[]{parser.getType(), parser.getName(), parserOccurrence, count, (i+1)}));
		
			parser.parse(context, handler, log);
		}
	}

	@Override
	public String toString() {
		return parser.toString() + "[" + pPosMap + "]";
	}
}
