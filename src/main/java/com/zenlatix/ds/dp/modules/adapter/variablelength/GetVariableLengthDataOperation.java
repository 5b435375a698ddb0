/*
 * Reads a variable-length file and returns its data as XML in a map. In normal mode the base class
 * does the reading, using this package's context and field parser factory; the protected key
 * accessors tell it which configuration items hold the delimiter and escape settings. In
 * compatibility mode the input is copied to a temporary file, each line is parsed with compat
 * field parsers into a StructuredTextHandler, and the handler's result is returned as main_data.
 * Both paths add the file path to the result.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.VariableLengthCompatPropertyManager;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatFormatParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatStructuredTextContext;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.GetStructuredTextDataOperation;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParserFactory;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextParser;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.Newline;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/**
 * 可変長ファイルを読み込み、書式の出力フィールドを列とする表にするオペレーションです。
 */
class GetVariableLengthDataOperation extends GetStructuredTextDataOperation {

    GetVariableLengthDataOperation(OperationConfiguration conf, OperationContext context) throws Exception {
        // The connection comes from the FILE_PATH setting, and whether large data is selected is
        // passed to the base class as well.
        super(FileAdapterUtil.getConnection(conf.getValue("FILE_PATH").toString(), context, conf), context, conf,
                XmlFrameworkConstraints.isLargeDataSelected(conf, context));
    }

    public Map execute(Map inputData) throws Exception {
        // 互換モードでは書式のリソースの代わりに構造定義の木 (STRUCTURETEXT_TREE) で読み、構造化テキストの XML を返す
        final Map ret = getOperationConfiguration().getValue("COMPATIBILITY").toBoolean() ? executeCompat() : execute();
        // Added after either path, so both results carry filePath.
        ret.put("filePath", getFilePath());
        return ret;
    }

    private Map executeCompat() throws Exception {
        final OperationConfiguration conf = getOperationConfiguration();
        final OperationContext context = getContext();
        final VariableLengthCompatPropertyManager manager = new VariableLengthCompatPropertyManager(conf);
        // The manager is initialised before the format parser uses it.
        manager.init();
        final StructuredTextSchema.Type type = getSchemaType(conf);
        // The field parsers created here share one delimiter, escape and schema type; the same
        // type is given to the handler below.
        final CompatFormatParser parser = new CompatFormatParser(manager,
                new CompatVariableLengthFieldParserFactory(getDelimiterCharItemKey(), getEscapeItemKey(), type), context);

        // The input is copied to a temporary file because the compat context reads it through a
        // RandomAccessFile.
        final File dataFile = createUniqFile(".txt");
        try {
            copyTo(getInputStream(), dataFile);
            final RandomAccessFile file = new RandomAccessFile(dataFile, "r");
            try {
                final CompatStructuredTextContext textContext = new CompatVariableLengthStructuredTextContext(file,
                        getCharsetName(), context);
                // The format is applied to the context first and parseInit follows; only then are
                // data events sent to the handler.
                parser.parse(textContext);
                textContext.parseInit();

                final XmlBuilder builder = DataBuilderFactory.newXmlBuilder(isLargeData(),
                        XmlFrameworkConstraints.isIgnoreInvalidCharSelected(conf, context));
                final StructuredTextHandler handler = new StructuredTextHandler(builder, type, context);
                // Start events are sent before the loop and end events after it, in nested order,
                // so the builder receives a complete document.
                handler.startOfStructuredText();
                handler.startOfData();
                // The loop body is empty: each parse call reads and reports one record, and the
                // loop stops when it returns false.
                while (textContext.parse(handler)) {
                }
                handler.endOfData();
                handler.endOfStructuredText();

                final Map ret = new HashMap();
                ret.put("main_data", handler.getResult());
                return ret;
            } finally {
                // The inner finally closes the file before the outer one deletes the temporary
                // copy; the copy is deleted even when parsing fails.
                file.close();
            }
        } finally {
            dataFile.delete();
        }
    }

    /** SCHEMA_TYPE が空なら DEFAULT です。 */
    static StructuredTextSchema.Type getSchemaType(OperationConfiguration conf) {
        // A null or empty name falls back to DEFAULT; any other name is looked up with getType.
        final String name = conf.getValue("SCHEMA_TYPE").toString();
        return (name == null || name.length() == 0) ? StructuredTextSchema.Type.DEFAULT
                : StructuredTextSchema.Type.getType(name);
    }

    protected StructuredTextContext createStructuredTextContext(FileChannel channel, String encoding,
            LoggingContext log, Newline newline, StructuredTextParser[] parsers) throws Exception {
        // Normal mode reads through VariableLengthStructuredTextContext, which is used over the
        // base class's file channel.
        return new VariableLengthStructuredTextContext(channel, encoding, log, newline, parsers);
    }

    protected String getDelimiterModeKey() {
        // These accessors point the base class at the VariableLengthParameters keys for the
        // delimiter mode, list and text settings and for the escape setting.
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
        // Normal mode's field parsers get the same delimiter and escape values that compat mode's
        // factory receives.
        return new VariableLengthFieldParserFactory(getDelimiterCharItemKey(), getEscapeItemKey());
    }
}
