/*
 * Writes the rows of the incoming data as records of a delimited variable-length file and reports
 * how many were written. The constructor resolves the file connection. execute then checks the
 * overwrite mode, picks either the compatibility path or the superclass path, and returns the row
 * count in a map under "count". The compatibility path parses the XML held in "main_data" and lets
 * a handler write each record through a buffered writer. The protected overrides give the
 * superclass this adapter's parameter keys and its field parser factory.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.fw.util.FileAlreadyExistedException;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.PutStructuredTextDataOperation;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.CompatStructuredTextHelperHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.VariableLengthCompatPropertyManager;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatFormatParser;
import com.zenlatix.ds.xmlfw.DataParserFactory;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelper;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/**
 * 表の各行を可変長ファイルのレコードとして書き出すオペレーションです。
 */
class PutVariableLengthDataOperation extends PutStructuredTextDataOperation {

    PutVariableLengthDataOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        // The connection is resolved from the string form of the FILE_PATH parameter, using the
        // same context and configuration that the superclass receives.
        super(FileAdapterUtil.getConnection(conf.getValue("FILE_PATH").toString(), context, conf), context, conf);
    }

    public Map execute(Map inputData) throws Exception {
        final OverwriteMode.Mode mode = getMode();
        // In FORBIDDEN mode an existing file stops the operation before any output stream is
        // opened; the other modes go on.
        if (mode == OverwriteMode.Mode.FORBIDDEN && getFileManager().exists(getFilePath())) {
            throw new FileAlreadyExistedException(getFilePath());
        }
        // Only APPEND mode opens the file for appending; every other mode passes false to
        // whichever path is chosen.
        final int count = getOperationConfiguration().getValue("COMPATIBILITY").toBoolean()
                ? putResultCompat(inputData, mode == OverwriteMode.Mode.APPEND)
                : putResult(inputData, mode == OverwriteMode.Mode.APPEND);
        final Map<String, Object> ret = new HashMap<String, Object>();
        // The count is stored as a string, so 3 written rows give "3".
        ret.put("count", String.valueOf(count));
        return ret;
    }

    /**
     * 互換モードでは構造化テキストの XML を、構造定義の木 (STRUCTURETEXT_TREE) のレコードとして書き出します。
     */
    private int putResultCompat(Map inputData, boolean isAppend) throws Exception {
        final VariableLengthCompatPropertyManager manager = new VariableLengthCompatPropertyManager(
                getOperationConfiguration());
        // The manager is initialised before the parser is built from it.
        manager.init();
        // The field parser factory gets the delimiter and escape item keys, plus the schema type
        // read from this operation's own configuration.
        final CompatFormatParser parser = new CompatFormatParser(manager, new CompatVariableLengthFieldParserFactory(
                getDelimiterCharItemKey(), getEscapeItemKey(),
                GetVariableLengthDataOperation.getSchemaType(getOperationConfiguration())), getContext());
        // The output stream is opened in append or overwrite form and encoded with the configured
        // charset.
        final Writer writer = new BufferedWriter(new OutputStreamWriter(getOutputStream(isAppend), getCharsetName()));
        try {
            final CompatStructuredTextHelperHandler handler = new CompatStructuredTextHelperHandler(writer,
                    getCharsetName(), getNewLine(), parser);
            DataParserFactory.newXmlParser(inputData.get("main_data")).parse(new XmlParserHelper(handler));
            // The writer is flushed before the row count is read, and the finally block closes it
            // even when parsing throws.
            writer.flush();
            return handler.getRowCount();
        } finally {
            writer.close();
        }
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
