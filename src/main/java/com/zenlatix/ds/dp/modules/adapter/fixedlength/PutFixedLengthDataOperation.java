package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.util.FileAlreadyExistedException;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.PutStructuredTextDataOperation;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;

import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * 表の各行を固定長ファイルのレコードとして書き出すオペレーションです。
 */
class PutFixedLengthDataOperation extends PutStructuredTextDataOperation {

    PutFixedLengthDataOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        super(FileAdapterUtil.getConnection(conf.getValue("FILE_PATH").toString(), context, conf), context, conf);
    }

    public Map execute(Map inputData) throws Exception {
        final OverwriteMode.Mode mode = getMode(getOperationConfiguration());
        if (mode == OverwriteMode.Mode.FORBIDDEN && getFileManager().exists(getFilePath())) {
            throw new FileAlreadyExistedException(getFilePath());
        }
        final int count = putResult(inputData, getNewline(), mode == OverwriteMode.Mode.APPEND);
        final Map<String, Object> ret = new HashMap<String, Object>();
        ret.put("count", String.valueOf(count));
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
