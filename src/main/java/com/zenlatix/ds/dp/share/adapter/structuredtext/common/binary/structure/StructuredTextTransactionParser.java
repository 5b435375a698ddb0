/*
 * Parses a transaction as an ordered run of child parsers, each repeated between its own minimum
 * and maximum counts. For each child, a mandatory phase runs it until its minimum is reached and
 * fails the whole parse if that cannot be done. An optional phase then repeats it up to its
 * maximum, tolerating a failed pass by rewinding. For an unbounded child, each extra pass is
 * preceded by a trial parse of the next child, and the position is always rewound afterwards.
 * Every pass is registered with context.addResult before the child reads, and the builder overload
 * drains context.parse under the root path.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.io.IOException;

class StructuredTextTransactionParser implements StructuredTextParser {
	
	/**
	 * Integer.MAX_VALUE is the marker for unbounded repetition: isInfinite compares against it,
	 * and toString shows the INFINITE label instead of the number.
	 */
	public static final int DEFAULT_OCCURRENCE = Integer.MAX_VALUE;

	public static final int MIN_OCCURRENCE = 0;

	private final int occurrence;

	/**
	 * Child parsers in the order they must match; the constructor stores the caller's array
	 * itself.
	 */
	private StructuredTextParser[] sp;

	public StructuredTextTransactionParser(StructuredTextParser[] sp) {
		this(DEFAULT_OCCURRENCE, sp);
	}

	public StructuredTextTransactionParser(int occurrence, StructuredTextParser[] sp) {
		// The occurrence is checked against MIN_OCCURRENCE and the child array must be non-null
		// before anything is stored.
		Assert.notLessThan(MIN_OCCURRENCE, occurrence, "occurrence");
		Assert.notNull(sp, "Parser");
		this.occurrence = occurrence;
		this.sp = sp;
	}

	public boolean isRequired() {
		return false;
	}

	public boolean isInfinite() {
		return occurrence == Integer.MAX_VALUE;
	}

	public int getMin() {
		// An unbounded parser has minimum 0, while a bounded one has min equal to max; for
		// example, occurrence 3 gives min 3 and max 3.
		return isInfinite() ? 0 : occurrence;
	}

	public int getMax() {
		return occurrence;
	}

	public ParserType getType() {
		return ParserType.TRANSACTION;
	}

	public void parse(StructuredTextContext context, LoggingContext log) throws Exception {
		Assert.notNull(context, "context");

		if (log.isFinfoEnabled()) {
			log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_PARSING_TRANSACTION.toString()));
			log.finfo(toString());
		}
		
		ParsePosition curPos = null;
		int nMem = sp.length; // 子供の数
		// The label lets the nested loops and the lookahead jump straight to the next child.
		nextParser: for (int i = 0; i < nMem; i++) {
			StructuredTextParser parser = sp[i];
			int nMinLoop = parser.getMin();
			int nMaxLoop = parser.getMax();
			int nLoop = 0;
			try {
				while (nLoop < nMinLoop) { // 最小回数に達するまでループ
					curPos = context.getPosition();
					context.addResult(curPos, ++nLoop, parser); // nLoopはここで+1される
					parser.parse(context, log); // addResult していたレコードの処理

					if (curPos == context.getPosition()) {
						// 要素を読んでいない時のエラー処理
						// 不正な構造を持つデータを１つ以上処理している。
						// 通常このエラーは発生しないが仕切りがなく、
						// repeatが２以上で要素が１個の構造体を持つ場合に発生する。
						context.setPosition(curPos, true); 
						break;
					}
				}
				// Reached when a pass consumed nothing before the minimum was met; for example,
				// min 3 with no progress on the second pass leaves nLoop 2 and reports 2, 3 and
				// the max or INFINITE.
				if (nLoop < nMinLoop) {
					// 指定回数分ループを実行したが、
					// データが存在しないため処理が中断された。
					throw new StructuredTextParseException(StructuredTextI18N
						.getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP
							.toString(), new String[] { nLoop + "", nMinLoop + "",
							parser.isInfinite() ? StructuredTextI18N
								.getString(StructuredTextLocalKeys.INFINITE.toString())
								: nMaxLoop + "" }));
				}
			}
			catch (StructuredTextParseException pe) { // 必須エラー
				// Rewinds to the start of the failed pass, logs the cause, and rethrows it
				// wrapped, so a missed minimum always aborts the transaction.
				context.setPosition(curPos, true);
				log.fwarn(pe.getMessage());
				throw new StructuredTextParseException(pe, StructuredTextI18N
					.getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP
						.toString(), new String[] { nLoop + "", nMinLoop + "",
						parser.isInfinite() ? StructuredTextI18N
							.getString(StructuredTextLocalKeys.INFINITE.toString()) : nMaxLoop
							+ "" }));
			}

			try {
				do {			
					// For a bounded child, min equals max, so this exits as soon as the mandatory
					// phase is done; for example, occurrence 2 stops at nLoop 2.
					if (nLoop >= nMaxLoop) // これ以上読む必要のない時は次のパーサへ
						continue nextParser;
					curPos = context.getPosition();
					// With max at Integer.MAX_VALUE the count never stops the loop. Only end of
					// input, a successful lookahead or a pass without progress ends it.
					if (parser.isInfinite() == true) { // 繰り返しが無限回の場合
						if (context.isEOF()) // 次のblockがないのでEOFチェックをする
							continue nextParser;
						if (i + 1 < nMem) { // もし次のグループがあれば
							// 次のグループを先読みし、成功すれば次のパーサへ進み、
							// 失敗すれば現在のグループを繰り返す（先読みによるEOFに到達させないための処理）
							try {
								if (log.isFinfoEnabled()) {
									log.finfo(StructuredTextI18N
										.getString(
											StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP
												.toString(),
											new String[] { sp[i + 1].getName() }));
								}
								// Trial parse of the following child. If it succeeds, repetition
								// of the current child stops, and the finally block rewinds so
								// that child is parsed again for real on the next outer iteration.
								sp[i + 1].parse(context, log);
								if (log.isFinfoEnabled()) {
									log.finfo(StructuredTextI18N
										.getString(
											StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP_SUCCEEDED
												.toString(),
											new String[] { sp[i + 1].getName() }));
								}
								continue nextParser;
							}
							catch (StructuredTextParseException pe) {
								if (log.isFinfoEnabled()) {
									log.finfo(StructuredTextI18N
										.getString(
											StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP_FAILED
												.toString(),
											new String[] { sp[i + 1].getName() }));
								}
							}
							finally {
								try {
									// Runs on success and on failure, so the lookahead never
									// leaves the position moved.
									context.setPosition(curPos, true);
								}
								catch (IOException ie) {
									throw new StructuredTextParseException(ie);
								}
							}
						}
					}
					// At end of input no pass is attempted, which leaves the check below to stop
					// the loop when the position has not moved.
					if (context.isEOF() == false) { // EOFでなければループ。
						context.addResult(curPos, ++nLoop, parser);
						parser.parse(context, log); // addResult していたグループの処理
					}
					if (curPos == context.getPosition()) {
						// 要素を読んでいない時のエラー処理
						// 不正な構造を持つデータを１つ以上処理している。
						// 通常このエラーは発生しないが仕切りがなく、
						// 繰り返しが無限回またはMax値の指定があって要素が１個の構造体を持つ場合に発生する。
						context.setPosition(curPos, true);
						break;
					}
				}
				while (true);
			}
			catch (StructuredTextParseException pe) { // 本体パース中のエラー
				if (nLoop < nMinLoop) { // 指定回数繰り返して、ループが実行されなかった場合
					throw new StructuredTextParseException(pe, StructuredTextI18N
						.getString(StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP
							.toString(), new String[] { nLoop + "", nMinLoop + "",
							parser.isInfinite() ? StructuredTextI18N
								.getString(StructuredTextLocalKeys.INFINITE.toString())
								: nMaxLoop + "" }));
				}
				// A failure during the optional phase is not fatal. The position returns to where
				// the failed pass began, a warning is logged, and parsing continues with the next
				// child.
				context.setPosition(curPos, true);
				log.fwarn(pe.getMessage());
			}
		}
		log.finfo(StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_PARSING_TRANSACTION_SUCCEEDED
			.toString(), new String[] { getName() }));
	}

	/**
	 * import data for get data operation.
	 * 
	 * @param context context
	 * @param builder builder
	 * @param log log
	 * @throws Exception
	 */
	public void parse(StructuredTextContext context, StructuredTextDataBuilder builder,
		LoggingContext log) throws Exception {
		// Calls context.parse under the root path until it returns false; the loop body is empty
		// by design of the call.
		while (context.parse(builder, getPath()) == true)
			;
	}

	public String toString() {
		// Renders the occurrence, or the INFINITE label when it equals Integer.MAX_VALUE.
		return StructuredTextI18N.getString(StructuredTextLocalKeys.MSG_TO_STRING_TRANSACTION_PARSER
			.toString(), new String[] { occurrence == Integer.MAX_VALUE ? StructuredTextI18N
			.getString(StructuredTextLocalKeys.INFINITE.toString()) : occurrence + "" });
	}

	public String getName() {
		return Messages.getString("StructuredTextTransactionParser.13"); //$NON-NLS-1$
	}

	public String getPath() {
		// Root path, used as the parse path by the builder overload.
		return "/";
	}
}
