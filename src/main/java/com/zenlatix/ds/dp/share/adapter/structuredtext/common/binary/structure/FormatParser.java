/*
 * Builds three tiers of parsers from a resource and runs the top tier over a context until the
 * input is used up. Record parsers come from the resource's record list, group parsers are built
 * over those record parsers, and transaction parsers are built over the group parsers. parse walks
 * the transaction parsers in order, running each up to its maximum count and recording a result
 * position before each run. A parser with no fixed count gives way as soon as the next parser
 * succeeds on a trial run. The occurrence counts are instance state reset on each parse call, so
 * calls on one instance share them.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.StructuredTextResource;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormatParser {
	/**
	 * Holds each tier's array keyed by its type so that getRecordParsers and getParsers can look
	 * parsers up by path after construction.
	 */
	private final Map<ParserType, StructuredTextParser[]> parserMap = new HashMap<ParserType, StructuredTextParser[]>(3);

	/**
	 * occurrence[i] counts how many times parsers[i] has run during the current parse call, and it
	 * has the same length as parsers.
	 */
	private final int[] occurrence;
	private final LoggingContext log;

	private final StructuredTextParser[] parsers;

	public FormatParser(final StructuredTextFieldParserFactory fpFactory, final StructuredTextResource resource, final LoggingContext log)
			throws Exception {
		Assert.notNull(fpFactory, "fpFactory");
		Assert.notNull(resource, "resource");
		Assert.notNull(log, "log");

		StructuredTextParserFactory recFactory = new StructuredTextRecordParserFactory(fpFactory, resource);
		StructuredTextParser[] recParser = recFactory.createParsers(resource.getRecordList());

		StructuredTextParserFactory grpFactory = new StructuredTextGroupParserFactory(recParser);
		StructuredTextParser[] grpParser = grpFactory.createParsers(resource.getGroupList());

		StructuredTextTransactionParserFactory transFactory = new StructuredTextTransactionParserFactory(grpParser);
		StructuredTextParser[] transParser = transFactory.createParsers(null);

		this.parsers = transParser;
		this.occurrence = new int[parsers.length];
		this.log = log;

		parserMap.put(ParserType.RECORD, recParser);
		parserMap.put(ParserType.GROUP, grpParser);
		parserMap.put(ParserType.TRANSACTION, transParser);
	}

	public void parse(StructuredTextContext context) throws Exception {
		Assert.notNull(context, "context");

		// Clears counts left over from an earlier parse call on this instance.
		Arrays.fill(occurrence, 0);

		ParsePosition curPos = new ParsePosition(0, 0);
		StructuredTextParser parser;
		// Repeats while some parser with a finite maximum has not reached it, or while input
		// remains and the last pass moved the position.
		do {
			int nMem = parsers.length;
			for (int i = 0; i < nMem; i++) {
				parser = parsers[i];
				int nMaxLoop = parser.getMax();
				// On later passes of the outer loop, parsers that already reached their maximum
				// are skipped.
				if (occurrence[i] == nMaxLoop)
					continue;

				try {
					while (occurrence[i] < nMaxLoop) {
						curPos = context.getPosition();

						if (parser.isInfinite()) {
							if (context.isEOF())
								break;

							// The trial only happens when a next parser exists and can still run;
							// the trial adds no result and no occurrence.
							if (i + 1 < nMem && occurrence[i + 1] < parsers[i + 1].getMax()) {
								try {
									// Leave the infinite occurrence group as soon as the next group can be parsed.
									if (log.isFinfoEnabled())
										log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION.toString()));
									parsers[i + 1].parse(context, log);
									if (log.isFinfoEnabled())
										log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION_SUCCEEDED.toString()));
									// Success ends this parser's runs, and control moves on to the
									// next parser in the for loop, which then parses for real.
									break;
								} catch (Exception e) {
									if (log.isFinfoEnabled())
										log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION_FAILED.toString()));
								} finally {
									try {
										// Runs after both success and failure, so the trial never
										// consumes input and the real parse starts at curPos.
										context.setPosition(curPos, true);
									} catch (IOException ie) {
										throw new StructuredTextParseException(ie);
									}
								}
							}
						}

						// The result is registered with a loop count of 1 before parsing, using
						// the position taken just before this run.
						context.addResult(curPos, 1L, parser);
						parser.parse(context, log);
						occurrence[i]++;
						// Compared by reference: when the context still returns the same position
						// object, the run is treated as not having advanced and the loop stops.
						if (curPos == context.getPosition()) {
							break;
						}
					}
				} catch (StructuredTextParseException pe) {
					// A failure in an unbounded parser is tolerated by rewinding and logging a
					// warning, and parsing continues with the next parser; a failure in a bounded
					// parser is rethrown wrapped.
					if (parser.isInfinite()) {
						context.setPosition(curPos, true);
						log.fwarn(pe.getMessage());
					} else
						throw new StructuredTextParseException(pe, StructuredTextI18N
								.getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TRANSACTION_OCCURRENCE.toString()));
				}
			}
		} while (!checkOccurrence() || (!context.isEOF() && curPos != context.getPosition()));

		// Leftover input after the loop means the format did not cover the whole input.
		if (!context.isEOF())
			throw new StructuredTextParseException(StructuredTextI18N
					.getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT.toString()));
	}

	public StructuredTextParser[] getRecordParsers() {
		return parserMap.get(ParserType.RECORD);
	}

	/**
	 * Scans linearly and returns the first parser whose path equals the given one, skipping
	 * parsers with a null path; returns null when nothing matches.
	 */
	public static StructuredTextParser getParser(final StructuredTextParser[] parsers, final String path) {
		Assert.notNull(parsers, "parsers");
		for (int i = 0; i < parsers.length; i++) {
			if (parsers[i].getPath() != null) {
				if (parsers[i].getPath().equals(path))
					return parsers[i];
			}
		}
		return null;
	}

	public StructuredTextRecordParser[] getParsers(ParserType type, String[] paths) {
		Assert.notNull(type, "type");
		Assert.notNull(paths, "pathNamesList");
		StructuredTextRecordParser[] recParsers = getRecParsers(type, paths);

		return recParsers;
	}

	/**
	 * Returns null when the type has no tier. Otherwise it maps each path to its parent path,
	 * looks that path up in the tier and keeps each parser once, so paths "a/b/x" and "a/b/y" give
	 * a single parser for "a/b". An unmatched path contributes null once.
	 */
	private StructuredTextRecordParser[] getRecParsers(ParserType type, String[] paths) {
		StructuredTextRecordParser recParser;
		List<StructuredTextRecordParser> recParserList = new ArrayList<StructuredTextRecordParser>();
		int index = 0;
		for (String path : paths) {
			if (!parserMap.containsKey(type)) {
				return null;
			}

			String recParserPath = createRecParserPath(path);
			recParser = (StructuredTextRecordParser) getParser(parserMap.get(type), recParserPath);

			if (!recParserList.contains(recParser))
				recParserList.add(recParser);

			index++;
		}

		return recParserList.toArray(new StructuredTextRecordParser[0]);
	}

	/**
	 * Parsers whose maximum is Integer.MAX_VALUE count as unbounded and are ignored. For example,
	 * maxima {1, MAX_VALUE} with occurrences {1, 5} gives true, while occurrences {0, 5} give
	 * false.
	 */
	private boolean checkOccurrence() {
		for (int i = 0; i < parsers.length; i++) {
			int max = parsers[i].getMax();
			if (max != Integer.MAX_VALUE && max != occurrence[i]) {
				return false;
			}
		}
		return true;
	}

	private String createRecParserPath(String path) {
		// A path with no "/" gives index -1, and substring then throws
		// StringIndexOutOfBoundsException.
		int lastPathSeparaterIndex = path.lastIndexOf("/");
		return path.substring(0, lastPathSeparaterIndex);
	}
}
