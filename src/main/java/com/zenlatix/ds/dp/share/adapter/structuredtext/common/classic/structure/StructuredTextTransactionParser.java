/*
 * Top-level parser that runs an ordered array of child parsers, repeating each one between its
 * getMin and getMax counts. The check pass, parse(context, log), records every attempt with
 * context.addResult before calling the child. It rewinds the context when an attempt fails past
 * the minimum or makes no progress. For unbounded children it looks ahead at the next child to
 * decide when to stop repeating. The builder pass does not walk the children; it repeatedly asks
 * the context to parse from the root path. The transaction is never required and is unbounded
 * unless built with an explicit occurrence.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.io.IOException;

/**
 * トランザクション単位のデータストラクチャ構成を構築するクラス
 *
 */
class StructuredTextTransactionParser implements StructuredTextParser {

    /**
     * Occurrence value that marks the transaction as unbounded.
     */
    public final static int DEFAULT_OCCURRENCE = Integer.MAX_VALUE;
    public final static int MIN_OCCURRENCE = 0;

    private final int occurrence;
    private StructuredTextParser[] sp;

    public StructuredTextTransactionParser(final StructuredTextParser[] sp) {
        this(DEFAULT_OCCURRENCE, sp);
    }

    public StructuredTextTransactionParser(final int occurrence,
            final StructuredTextParser[] sp) {
        // occurrence is asserted not below MIN_OCCURRENCE (zero), and the child array must be
        // non-null.
        Assert.notLessThan(MIN_OCCURRENCE, occurrence, "occurrence");
        Assert.notNull(sp, "Parser");

        this.occurrence = occurrence;
        this.sp = sp;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    /**
     * 無限ループの場合はtrue そうでない場合は false を返すメソッドです。
     */
    @Override
    public boolean isInfinite() {
        return occurrence == DEFAULT_OCCURRENCE;
    }

    @Override
    public int getMin() {
        // An unbounded transaction reports min 0; a bounded one reports its occurrence as both min
        // and max.
        return isInfinite() ? MIN_OCCURRENCE : occurrence;
    }

    @Override
    public int getMax() {
        return occurrence;
    }

    @Override
    public ParserType getType() {
        return ParserType.TRANSACTION;
    }

    /**
     * トランザクション単位でパースするメソッドです。
     */
    @Override
    public void parse(final StructuredTextContext context,
            final LoggingContext log) throws Exception {

        Assert.notNull(context, "context");

        if (log.isFinfoEnabled()) {
            log.finfo(StructuredTextI18N
                    .getString(StructuredTextLocalKeys.MSG_PARSING_TRANSACTION
                            .toString()));
            log.finfo(toString());
        }

        // Shared across both phases and all children so the catch blocks can rewind to the start
        // of the attempt that failed.
        ParsePosition curPos = null;
        final int nMem = sp.length;
        for (int i = 0; i < nMem; i++) {
            final StructuredTextParser parser = sp[i];

            // Bounds come from the child. For example, a required record with occurrence 2 gives
            // 2..2, and an optional unbounded one gives 0..Integer.MAX_VALUE.
            final int nMinLoop = parser.getMin();
            final int nMaxLoop = parser.getMax();

            // min までループ
            int nLoop = 0;
            try {
                while (nLoop < nMinLoop) {

                    curPos = context.getPosition();

                    nLoop++;

                    // Each attempt is recorded with its start position and 1-based count before
                    // the child runs, so a failing attempt is registered too.
                    context.addResult(curPos, nLoop, parser);

                    parser.parse(context, log);

                    // 位置が進まなかった場合はポジションを戻して抜ける
                    if (curPos == context.getPosition()) {
                        context.setPosition(curPos, true);
                        break;
                    }
                }
                // Reached when an attempt made no progress before the minimum was met. This
                // exception is also caught just below, so it is rewound, logged and rethrown
                // wrapped.
                if (nLoop < nMinLoop) {
                    throw new StructuredTextParseException(
                            StructuredTextI18N
                                    .getString(
                                            StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP
                                                    .toString(),
                                            new String[] {
                                                    "" + nLoop,
                                                    "" + nMinLoop,
                                                    parser.isInfinite() ?
                                                    StructuredTextI18N
                                                            .getString(StructuredTextLocalKeys.INFINITE
                                                                    .toString())
                                                            : ("" + nMaxLoop) }));
                }
            } catch (final StructuredTextParseException pe) {
                // Rewinds to the start of the failing attempt before the error leaves the whole
                // transaction.
                context.setPosition(curPos, true);
                log.fwarn(pe.getMessage());
                throw new StructuredTextParseException(pe,
                        StructuredTextI18N
                                .getString(
                                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP
                                                .toString(), new String[] {
                                                "" + nLoop,
                                                "" + nMinLoop,
                                                parser.isInfinite() ?
                                                StructuredTextI18N
                                                        .getString(StructuredTextLocalKeys.INFINITE
                                                                .toString())
                                                        : ("" + nMaxLoop) }));
            }

            // max まで or EOF までループ
            try {
                // Second phase: nLoop continues from the minimum count, so a child with min 2 and
                // max 5 gets at most three more attempts.
                while (true) {
                    if (nLoop >= nMaxLoop) {
                        break;
                    }

                    curPos = context.getPosition();

                    if (parser.isInfinite()) {
                        // 無限ループの場合は、後続のグループがパースできるかを先に確認する
                        if (context.isEOF()) {
                            break;
                        }
                        // 後続のグループをチェック
                        if (i + 1 < nMem) {
                            // Look-ahead: the next child is parsed without a builder only to test
                            // whether it matches here. For example, with children A (unbounded)
                            // and B, each round first tries B; the first time B matches, A stops,
                            // and the outer loop starts B from that same position.
                            boolean nextParsed;
                            try {
                                if (log.isFinfoEnabled()) {
                                    log.finfo(StructuredTextI18N
                                            .getString(
                                                    StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP
                                                            .toString(),
                                                    new String[] { sp[i + 1]
                                                            .getName() }));
                                }
                                sp[i + 1].parse(context, log);

                                // パースエラーなし
                                if (log.isFinfoEnabled()) {
                                    log.finfo(StructuredTextI18N
                                            .getString(
                                                    StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP_SUCCEEDED
                                                            .toString(),
                                                    new String[] { sp[i + 1]
                                                            .getName() }));
                                }
                                nextParsed = true;
                            } catch (final StructuredTextParseException pe) {
                                if (log.isFinfoEnabled()) {
                                    log.finfo(StructuredTextI18N
                                            .getString(
                                                    StructuredTextLocalKeys.MSG_PARSING_NEXT_GROUP_FAILED
                                                            .toString(),
                                                    new String[] { sp[i + 1]
                                                            .getName() }));
                                }
                                nextParsed = false;
                            } finally {
                                try {
                                    // Runs whether or not the look-ahead matched, so the current
                                    // child resumes from curPos; an IOException while rewinding
                                    // becomes a parse exception.
                                    context.setPosition(curPos, true);
                                } catch (final IOException ie) {
                                    throw new StructuredTextParseException(ie);
                                }
                            }
                            // 後続のグループがパースできた場合は現在のパーサーのループを終え、次のパーサーへ進む
                            if (nextParsed) {
                                break;
                            }
                        }
                    }

                    // At end of file a bounded child makes no attempt, and the unchanged position
                    // then ends the loop below.
                    if (!context.isEOF()) { // EOF でない場合のみパースする
                        nLoop++;
                        context.addResult(curPos, nLoop, parser);
                        parser.parse(context, log);
                    }

                    // 位置が進まなかった場合はポジションを戻して抜ける
                    if (curPos == context.getPosition()) {
                        context.setPosition(curPos, true);
                        break;
                    }
                }
            } catch (final StructuredTextParseException pe) {
                // Failing past min is normal, since the extra repetitions were optional. The
                // position rewinds to the start of the failed attempt, the failure is logged, and
                // parsing goes on with the next parser.
                if (nLoop < nMinLoop) {
                    Object maxLoop = null;
                    if (parser.isInfinite()) {
                        maxLoop = StructuredTextI18N
                                .getString(StructuredTextLocalKeys.INFINITE
                                        .toString());
                    } else {
                        maxLoop = nMaxLoop;
                    }
                    throw new StructuredTextParseException(
                            pe,
                            StructuredTextI18N
                                    .getString(
                                            StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_GROUP_LOOP
                                                    .toString(), new Object[] {
                                                    parser.getName()
                                                    , Integer.valueOf(nLoop),
                                                    Integer.valueOf(nMinLoop),
                                                    maxLoop }));
                } else {
                    context.setPosition(curPos, true);
                    log.fwarn(pe.getMessage());
                }
            }
        }

        // Logged without an isFinfoEnabled guard, unlike the start messages.
        log.finfo(StructuredTextI18N
                .getString(
                        StructuredTextLocalKeys.MSG_PARSING_TRANSACTION_SUCCEEDED
                                .toString(),
                        new String[] { getName() }));

    }

    @Override
    public void parse(final StructuredTextContext cxt,
            final StructuredTextDataBuilder buf, final LoggingContext log)
            throws Exception {

        // Root path "/". The context keeps parsing transactions into buf until its parse returns
        // false; the child parsers are not called directly here.
        final String path = getPath();

        // トランザクション単位にパースしgroupに渡す
        while (cxt.parse(buf, path))
            ;

    }

    @Override
    public String toString() {
        // An unbounded occurrence prints the INFINITE label; otherwise the number is printed.
        return StructuredTextI18N
                .getString(
                        StructuredTextLocalKeys.MSG_TO_STRING_TRANSACTION_PARSER
                                .toString(),
                        new String[] {
                                getName(),
                                occurrence == Integer.MAX_VALUE ?
                                StructuredTextI18N
                                        .getString(StructuredTextLocalKeys.INFINITE
                                                .toString())
                                        : ("" + occurrence) });
    }

    @Override
    public String getName() {
        // Display name comes from the message bundle and is used in log messages and toString.
        return Messages.getString("StructuredTextTransactionParser.10");
    }

    @Override
    public String getPath() {
        // Fixed root path handed to the context in the builder pass.
        return "/";
    }

}
