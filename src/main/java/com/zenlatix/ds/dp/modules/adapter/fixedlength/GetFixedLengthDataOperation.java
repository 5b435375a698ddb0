package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.GetStructuredTextDataOperation;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.nio.channels.FileChannel;
import java.util.Map;

/**
 * 固定長ファイルを読み込み、書式の出力フィールドを列とする表にするオペレーションです。
 */
class GetFixedLengthDataOperation extends GetStructuredTextDataOperation {

    GetFixedLengthDataOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        super(FileAdapterUtil.getConnection(conf.getValue("FILE_PATH").toString(), context, conf), context, conf,
                XmlFrameworkConstraints.isLargeDataSelected(conf, context));
    }

    public Map execute(Map inputData) throws Exception {
        final Map ret = execute();
        ret.put("filePath", getFilePath());
        return ret;
    }

    protected StructuredTextContext createStructuredTextContext(FileChannel channel, String encoding,
            Newline newline, LoggingContext log, StructuredTextParser[] parsers) throws Exception {
        return new FixedLengthStructuredTextContext(channel, log, newline, parsers, encoding);
    }

    protected StructuredTextFieldParserFactory getStructuredTextFieldParserFactory() {
        return new FixedLengthFieldParserFactory(getCharsetName());
    }
}
