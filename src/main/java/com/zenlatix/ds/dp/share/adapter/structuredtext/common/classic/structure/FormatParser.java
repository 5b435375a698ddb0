/*
 * Builds parsers in three levels, records, groups made of records and transactions made of groups,
 * and drives the transaction parsers over the context's input. parse walks the transactions in
 * order and runs each up to its maximum count, tracked in occurrence. Before each run it saves the
 * current position with addResult. An unbounded transaction first probes whether the next
 * transaction matches and then rewinds. Passes repeat until the bounded counts are met and the
 * input is exhausted or stops advancing; any input left over then raises a parse exception.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.StructuredTextResource;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormatParser {

	/**
	 * Keyed by ParserType so that parsers can be looked up by level.
	 */
	private final Map<ParserType, StructuredTextParser[]> parserMap = new HashMap<ParserType, StructuredTextParser[]>(3);

	private final LoggingContext log;

	private StructuredTextParser[] parsers;

	// トランザクション単位の解析が実行された回数　※配列の要素数はparsers配列と同一(ステータス管理のため)
	private int[] occurrence;

	public FormatParser(final StructuredTextFieldParserFactory fpFactory, StructuredTextResource resource, LoggingContext log) throws Exception {

		Assert.notNull(fpFactory, "fpFactory");
		Assert.notNull(resource, "resource");
		Assert.notNull(log, "log");

		// record
		final StructuredTextParserFactory recFactory = new StructuredTextRecordParserFactory(fpFactory, resource);
		// Records are built first because the group factory takes the record parsers, and the
		// transaction factory takes the group parsers.
		final StructuredTextParser[] recParser = recFactory.createParsers(resource.getRecordList(), log);

		// group
		final StructuredTextParserFactory grpFactory = new StructuredTextGroupParserFactory(recParser);
		final StructuredTextParser[] grpParser = grpFactory.createParsers(resource.getGroupList(), log);

		// transaction
		final StructuredTextTransactionParserFactory transFactory = new StructuredTextTransactionParserFactory(
			grpParser);
		final StructuredTextParser[] transParser = transFactory.createParsers();

		parsers = transParser;
		occurrence = new int[parsers.length];

		this.log = log;

		// データ種別毎のパーサマップを作成
		parserMap.put(ParserType.RECORD, recParser);
		parserMap.put(ParserType.GROUP, grpParser);
		parserMap.put(ParserType.TRANSACTION, transParser);
	}

	public void parse(final StructuredTextContext context) throws Exception {

		Assert.notNull(context, "context");

		// The counts are reset so the same FormatParser can parse again.
		Arrays.fill(occurrence, 0);

		// ファイルポジションを初期化
		ParsePosition curPos = new ParsePosition(0, 0);

		// Passes repeat until every bounded parser has reached its maximum and either EOF is
		// reached or the last step left the same position object in place.
		do {
			int nMem = parsers.length;
			for (int i = 0; i < nMem; i++) {
				final StructuredTextParser parser = parsers[i];
				int nMaxLoop = parser.getMax();

				if (occurrence[i] == nMaxLoop) {
					continue;
				}

				try {

					while (occurrence[i] < nMaxLoop) {

						// Position before this attempt; every rewind returns here.
						curPos = context.getPosition();

						// 無制限にループする場合だけの処理
						if (parser.isInfinite()) {

							// ファイルの終わりに達した場合は次の処理に移る
							if (context.isEOF()) {
								break;
							} else if ((i + 1 < nMem)
								&& occurrence[i + 1] < parsers[i + 1].getMax()) {
								// 次のtransaction解析を行いトランザクションの始まりかを判断する
								// 解析した場合ファイルポジションを戻す
								boolean nextTransaction;
								// Probes whether the following transaction matches at this point;
								// the finally block rewinds to curPos whatever the outcome, so the
								// probe consumes no input.
								try {
									if (log.isFinfoEnabled()) {
										log.finfo(StructuredTextI18N.getString(
											StructuredTextLocalKeys.MSG_PARSING_NEXT_TRANSACTION
												.toString()));
									}
									parsers[i + 1].parse(context, log);
									if (log.isFinfoEnabled()) {
										log.finfo(StructuredTextI18N
											.getString(StructuredTextLocalKeys.
												MSG_PARSING_NEXT_TRANSACTION_SUCCEEDED
													.toString()));
									}
									nextTransaction = true;
								} catch (Exception e) {
									if (log.isFinfoEnabled()) {
										log.finfo(StructuredTextI18N
											.getString(StructuredTextLocalKeys.
												MSG_PARSING_NEXT_TRANSACTION_FAILED.
													toString()));
									}
									nextTransaction = false;
								} finally {
									try {
										context.setPosition(curPos, true);
									} catch (IOException ie) {
										throw new StructuredTextParseException(ie);
									}
								}
								// 次のトランザクションが始まっていれば現在の要素の解析を終える
								if (nextTransaction) {
									// A successful probe ends this unbounded parser so the next
									// transaction takes over.
									break;
								}
							}
						}

						// エラーが発生する可能性のある場所で初めて結果取得しているから
						// ここで現在取得出来る分の結果を退避
						context.addResult(curPos, 1, parser);

						// 貯まった結果を使って次の解析を続ける
						parser.parse(context, log);

						occurrence[i]++;

						// ここでファイルポジションが進んでいなければ常駐パーサや複数回を除き無限ループになる。
						if (curPos == context.getPosition()) {
							// Getting the same position object back means no input was consumed,
							// so the loop stops instead of spinning.
							break;
						}
					}
				} catch (StructuredTextParseException pe) {

					// この例外に来た場合は require で引っかかってトランザクション終了
					// 無制限にループする場合は以降の処理を行わずに終了
					if (!parser.isInfinite()) {
						// A bounded parser that fails ends the whole parse, and the error reports
						// its matched count against its maximum.
						throw new StructuredTextParseException(pe,
							StructuredTextI18N.getString(StructuredTextLocalKeys.
								MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TRANSACTION_OCCURRENCE
									.toString(), new String[] { occurrence[i] + "", nMaxLoop + "" }));
					}

					// ここまで解析してきたのをリセット
					context.setPosition(curPos, true);

					// For an unbounded parser the failure only rewinds and warns, and the outer
					// loop tries again.
					log.fwarn(pe.getMessage());
					// ファイルポジションが進む限り無制限にループ
				}
			}
		} while (!checkOccurrence() || !context.isEOF() && !(curPos == context.getPosition()));

		// EOFを読み取った後、マニュアルによるポジション操作で
		// ファイル終端以降をポジションが設定される事があるので
		// ポジションを一度現在のファイルポジションでリセット
		context.setPosition(curPos);

		// Input left after the loop means the format did not cover the file.
		if (!context.isEOF()) {
			throw new StructuredTextParseException(
				StructuredTextI18N.getString(StructuredTextLocalKeys.
					MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FAILED_TO_APPLY_FORMAT.toString()));
		}
	}

	public StructuredTextParser[] getRecordParsers() {
		return parserMap.get(ParserType.RECORD);
	}

	/**
	 * Linear search that returns the first parser whose non-null path equals path; it returns null
	 * when nothing matches, which includes a null path.
	 */
	public static StructuredTextParser getParser(final StructuredTextParser[] parsers, final String path) {

		Assert.notNull(parsers, "parsers");

		for (int i = 0; i < parsers.length; i++) {
			if ((parsers[i].getPath() != null) && (parsers[i].getPath().equals(path))) {
				return parsers[i];
			}
		}

		return null;
	}

	public StructuredTextRecordParser[] getParsers(final ParserType type, final String[] paths) {

		Assert.notNull(type, "type");
		Assert.notNull(paths, "pathNamesList");

		final StructuredTextRecordParser[] recParsers = getRecParsers(type, paths);

		return recParsers;
	}

	/**
	 * Collects the record parsers for the parents of the given element paths, each only once by
	 * equals. It returns null when the map has no entry for the type and there is at least one
	 * path, and an empty array for no paths.
	 */
	private StructuredTextRecordParser[] getRecParsers(final ParserType type, final String[] paths) {

		final List<StructuredTextRecordParser> recParserList = new ArrayList<StructuredTextRecordParser>();

		int index = 0;
		for (String path : paths) {
			if (!parserMap.containsKey(type)) {
				return null;
			}
			final StructuredTextRecordParser recParser =
				(StructuredTextRecordParser) getParser(parserMap.get(type), createRecParserPath(path));
			if (!recParserList.contains(recParser)) {
				recParserList.add(recParser);
			}
			index++;
		}

		return recParserList.toArray(new StructuredTextRecordParser[0]);
	}

	/**
	 * Parsers whose maximum is Integer.MAX_VALUE count as unbounded and are skipped; every other
	 * parser must have run exactly its maximum.
	 */
	private boolean checkOccurrence() {

		for (int i = 0; i < parsers.length; i++) {
			int max = parsers[i].getMax();

			if (max != Integer.MAX_VALUE) {
				if (max != occurrence[i]) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * 対象のレコード要素のパスから親のパスを作成して返す。
	 *
	 * @param path 対象のレコード要素のパス
	 * @return レコードの親要素のパス
	 */
	private String createRecParserPath(final String path) {

		// For example, "a/b/c" yields "a/b".
		int lastPathSeparaterIndex = path.lastIndexOf("/");

		return path.substring(0, lastPathSeparaterIndex);
	}
}
