package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.fw.util.FileAlreadyExistedException;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.PutStructuredTextDataOperation;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 表の各行を可変長ファイルのレコードとして書き出すオペレーションです。
 */
class PutVariableLengthDataOperation extends PutStructuredTextDataOperation {

    PutVariableLengthDataOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        super(FileAdapterUtil.getConnection(conf.getValue("FILE_PATH").toString(), context, conf), context, conf);
    }

    public Map execute(Map inputData) throws Exception {
        final OverwriteMode.Mode mode = getMode();
        if (mode == OverwriteMode.Mode.FORBIDDEN && getFileManager().exists(getFilePath())) {
            throw new FileAlreadyExistedException(getFilePath());
        }
        final int count = putResult(inputData, mode == OverwriteMode.Mode.APPEND);
        final Map<String, Object> ret = new HashMap<String, Object>();
        ret.put("count", String.valueOf(count));
        return ret;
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
