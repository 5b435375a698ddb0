package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.GetStructuredTextDataOperation;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextParser;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * 可変長ファイルを読み込み、書式の出力フィールドを列とする表にするオペレーションです。
 */
class GetVariableLengthDataOperation extends GetStructuredTextDataOperation {

    GetVariableLengthDataOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        super(FileAdapterUtil.getConnection(conf.getValue("FILE_PATH").toString(), context, conf), context, conf,
                XmlFrameworkConstraints.isLargeDataSelected(conf, context));
    }

    public Map execute(Map inputData) throws Exception {
        final Map ret = execute();
        ret.put("filePath", getFilePath());
        return ret;
    }

    protected StructuredTextContext createStructuredTextContext(FileChannel channel, String encoding,
            LoggingContext log, Newline newline, StructuredTextParser[] parsers) throws Exception {
        return new VariableLengthStructuredTextContext(channel, encoding, log, newline, parsers);
    }

    protected String getDelimiterModeKey() {
        return VariableLengthParameters.KEY_DELIMITER_MODE;
    }

    protected String getDelimiterFromListKey() {
        return VariableLengthParameters.KEY_DELIMITER_LIST;
    }

    protected boolean isDelimiterListMode(String delimiterMode) {
        return VariableLengthParameters.isListMode(delimiterMode);
    }

    protected String getDelimiterFromTextKey() {
        return VariableLengthParameters.KEY_DELIMITER_TEXT;
    }

    protected String getEscapeKey() {
        return VariableLengthParameters.KEY_ESCAPE;
    }

    protected StructuredTextFieldParserFactory createStructuredTextFieldParserFactory() throws Exception {
        return new VariableLengthFieldParserFactory(getDelimiterCharItemKey(), getEscapeItemKey());
    }
}
