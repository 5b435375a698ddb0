package com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure;

import com.zenlatix.ds.common.fw.LoggingContext;

import java.util.List;

/**
 * StructuredTextGroupParserFactory,StructuredTextRecordParserFactory のスーパークラス
 * 
 */
public interface StructuredTextParserFactory {

    /**
     * 指定したモデルのリストからパーサーを作成します。
     * 
     * @param model
     * @param log
     * @throws Exception
     */
    public StructuredTextParser[] createParsers(List model, LoggingContext log)
            throws Exception;

}
