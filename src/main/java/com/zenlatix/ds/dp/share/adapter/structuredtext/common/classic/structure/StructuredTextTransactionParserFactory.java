/*
 * Wraps every given child in a single unbounded StructuredTextTransactionParser. Only the
 * no-argument createParsers produces it; the List-based interface method ignores its arguments and
 * returns null.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;

import java.util.List;

/**
 * <FONT COLOR="#2040A0"> このクラスはグループの開始から終了までにかかるトランザクション単位でパースをするためのパーサーを作成します。
 * </FONT>
 *
 */
public class StructuredTextTransactionParserFactory implements
        StructuredTextParserFactory {

    private final StructuredTextParser[] children;

    /**
     * コンストラクタ
     */
    public StructuredTextTransactionParserFactory(
            final StructuredTextParser[] children) {

        Assert.notNull(children, "children");

        this.children = children;
    }

    /**
     * このファクトリでは使用しないため null を返します。
     */
    @Override
    public StructuredTextParser[] createParsers(final List list,
            final LoggingContext log) throws Exception {

        return null;
    }

    /**
     * 各パーサを作成するメソッドです。
     */
    public StructuredTextParser[] createParsers() throws Exception {

        // The children array is passed on unchanged, so the transaction runs the children in the
        // given order.
        final StructuredTextParser[] sp = { new StructuredTextTransactionParser(
                children) };

        return sp;
    }

}
