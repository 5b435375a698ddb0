/*
 * Writes XML input to a fixed-length file and returns the number of records written, as a string
 * under "count". execute first enforces the overwrite mode. It then writes either through the
 * inherited putResult or, in compat mode, by parsing the "main_data" XML into a
 * CompatStructuredTextHelperHandler that formats records from the compat format. Both paths append
 * exactly when the mode is APPEND. The schema type comes from
 * GetFixedLengthDataOperation.getSchemaType, so reading and writing treat SCHEMA_TYPE alike.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.fw.util.FileAlreadyExistedException;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.PutStructuredTextDataOperation;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.CompatStructuredTextHelperHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.FixedLengthCompatPropertyManager;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.CompatFormatParser;
import com.zenlatix.ds.xmlfw.DataParserFactory;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelper;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextParser;
import com.zenlatix.ds.dp.share.adapter.text.common.properties.OverwriteMode;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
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
        // With FORBIDDEN, an existing file fails before anything is opened. Other modes go on, and
        // only APPEND opens for appending.
        if (mode == OverwriteMode.Mode.FORBIDDEN && getFileManager().exists(getFilePath())) {
            throw new FileAlreadyExistedException(getFilePath());
        }
        final int count = getOperationConfiguration().getValue("COMPATIBILITY").toBoolean()
                ? putResultCompat(inputData, mode == OverwriteMode.Mode.APPEND)
                : putResult(inputData, getNewline(), mode == OverwriteMode.Mode.APPEND);
        final Map<String, Object> ret = new HashMap<String, Object>();
        // The count is stored as a string, for example 3 becomes "3".
        ret.put("count", String.valueOf(count));
        return ret;
    }

    /**
     * 互換モードでは構造化テキストの XML を、構造定義の木 (STRUCTURETEXT_TREE) のレコードとして書き出します。
     */
    private int putResultCompat(Map inputData, boolean isAppend) throws Exception {
        final FixedLengthCompatPropertyManager manager = new FixedLengthCompatPropertyManager(getOperationConfiguration());
        // The manager is initialized before it is passed to the parser below.
        manager.init();
        // The parser is built before the output stream is opened, so a failure in the format setup
        // leaves the file untouched.
        final CompatFormatParser parser = new CompatFormatParser(manager, new CompatFixedLengthFieldParserFactory(
                getCharsetName(), GetFixedLengthDataOperation.getSchemaType(getOperationConfiguration())), getContext());
        // The stream is buffered, so it is flushed before the count is read and closed in finally
        // even when parsing throws.
        final OutputStream os = new BufferedOutputStream(getOutputStream(isAppend));
        try {
            final CompatStructuredTextHelperHandler handler = new CompatStructuredTextHelperHandler(os,
                    getCharsetName(), getNewline(), parser);
            // The XML under "main_data" is parsed with the handler receiving its events; the
            // handler writes each record to os.
            DataParserFactory.newXmlParser(inputData.get("main_data")).parse(new XmlParserHelper(handler));
            os.flush();
            return handler.getRowCount();
        } finally {
            os.close();
        }
    }

    protected StructuredTextContext createStructuredTextContext(FileChannel channel, String encoding,
            Newline newline, LoggingContext log, StructuredTextParser[] parsers) throws Exception {
        // This is the same fixed-length context as on the read side.
        return new FixedLengthStructuredTextContext(channel, log, newline, parsers, encoding);
    }

    protected StructuredTextFieldParserFactory getStructuredTextFieldParserFactory() {
        // The field parsers use the operation's charset.
        return new FixedLengthFieldParserFactory(getCharsetName());
    }
}
