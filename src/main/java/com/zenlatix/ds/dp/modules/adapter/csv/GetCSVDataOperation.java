/*
 * Reads a CSV file into table data. The constructor resolves the file connection through the
 * superclass and captures the charset, delimiter, first-line skipping and column list from the
 * configuration, rejecting an empty charset. execute chooses a path from the COMPATIBILITY flag.
 * getData feeds parser events through the inner CSVHandler into a TableDataBuilder, either inline
 * or on a producer thread when parallel stream processing is on. getDataCompat hands the parser
 * events to CSV2XML, which builds XML instead. Both paths return a map holding the file path and
 * the built data under "main_data".
 */
package com.zenlatix.ds.dp.modules.adapter.csv;

import com.zenlatix.ds.common.dp.InvalidPropertyConfigurationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.xmlfw.table.TableDataBuilder;
import com.zenlatix.ds.common.xmlfw.table.TableDataType;
import com.zenlatix.ds.common.xmlfw.xml.XmlBuilder;
import com.zenlatix.ds.dp.modules.adapter.csv.compat.CSV2XML;
import com.zenlatix.ds.dp.modules.adapter.csv.compat.CSVCompatConstants;
import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterOperation;
import com.zenlatix.ds.dp.share.adapter.file.FileAdapterUtil;
import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.text.CSVParser;
import com.zenlatix.ds.text.FieldParserHandler;
import com.zenlatix.ds.xmlfw.DataBuilderFactory;
import com.zenlatix.ds.xmlfw.XmlFrameworkConstraints;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * CSVファイルを読み込むオペレーションです。
 */
class GetCSVDataOperation extends FileAdapterOperation implements GetCSVDataOperationConstants {
    /** 設定値。*/
    private final OperationConfiguration configuration;
    /** コンテキスト。*/
    private final OperationContext context;
    /** 列名。*/
    private final String[] columnNames;
    /** 文字コード。*/
    private final String charset;
    /** 区切りち文字。*/
    private final char delimiterChar;
    /** 最初の行を無視。*/
    private final boolean skipFirstLine;
    /** 大容量データ出力の有無。*/
    private final boolean largeData;

    /**
     * コンストラクタです。
     * 
     * @param conf operationの設定値
     * @param context operationのコンテキスト
     * @throws Exception 初期化中に例外が発生した場合
     */
    GetCSVDataOperation(final OperationConfiguration conf, final OperationContext context) throws Exception {
        // Java requires the superclass call first, so the connection is resolved from the
        // FILE_PATH setting before any other setting is read.
        super(FileAdapterUtil.getConnection(conf.getValue(KEY_FILE_PATH).toString(), context, conf), context);
        Assert.notNull(conf, "Configuration");
        Assert.notNull(context, "Context");
        this.configuration = conf;
        this.context = context;
        // 設定値を取得
        columnNames = CSVAdapterUtil.getFormatColumnNames(conf, KEY_COLUMNS);
        charset = conf.getValue(KEY_CHARSET).toString();
        // A missing delimiter setting defaults to the comma value. Only the first character of the
        // stored string is used, so a stored tab gives a tab and "," gives a comma.
        final String delimiterString = conf.getValue(KEY_DELIMITER_CHAR).toString(CSVDelimiter.COMMA.getValue());
        delimiterChar = delimiterString.charAt(0);
        skipFirstLine = conf.getValue(KEY_SKIP_FIRST_LINE).toBoolean();
        largeData = XmlFrameworkConstraints.isLargeDataSelected(conf, context);

        // 文字セットが指定されていないなら
        if (charset == null || charset.equals("")) {
            throw new InvalidPropertyConfigurationException(Messages.getString("msg.no.encoding.specified"));
        }
        // ログを取得
        if (this.context.log().isDebugEnabled()) {
            // 文字セットのログを取得
            this.context.log().debug(Messages.getString("prop.charset.label") + "=[" + charset + "]");
            // 区切り文字のログを取得
            if (delimiterString.equals(CSVDelimiter.COMMA.getValue())) {
                this.context.log().debug(Messages.getString("prop.delimiter.label") + "=[" + CSVDelimiter.COMMA.getDisplayString() + "]");
            } else {
                this.context.log().debug(Messages.getString("prop.delimiter.label") + "=[" + CSVDelimiter.TAB.getDisplayString() + "]");
            }
            // 最初の行の読み飛ばしのログを取得
            this.context.log().debug(Messages.getString("prop.skip.firstline.label") + "=[" + skipFirstLine + "]");
            // フォーマットのログを取得
            final int length = columnNames.length;
            this.context.log().debug(Messages.getString("prop.format.table.label") + "=[" + length + "]");
            for (int i = 0; i < length; i++) {
                this.context.log().debug(Messages.getString("prop.format.table.column.name.label") + "=[" + columnNames[i] + "]");
            }
        }
    }

    /**
     * 実行
     * @param inputData 入力データ
     * @return 実行結果のデータ
     */
    public Map execute(final Map inputData) throws Exception {
        final OperationContext context = getContext();
        context.log().finfo(Messages.getString("log.read.start", new String[] { getFilePath() }));

        // When COMPATIBILITY is true the XML-building path runs; otherwise the table-builder path
        // runs.
        if (configuration.getValue("COMPATIBILITY").toBoolean()) {
            return getDataCompat();
        }
        return getData();
    }

    private Map getData() throws Exception {

        final Map ret = new HashMap();
        InputStream in = null;
        // This flag records who owns the stream. It stays true unless the stream is handed to the
        // parsing thread, which then closes the stream itself.
        boolean closeInputStream = true;
        try {
            ret.put("filePath", getFilePath());
            in = getInputStream();
            final CSVParser parser = new CSVParser(in, charset, delimiterChar);

            // フォーマットの型が全て文字列なので、arrayを作成しておく
            final int[] columnTypes = new int[columnNames.length];
            Arrays.fill(columnTypes, TableDataType.TYPE_STRING);

            if (context.log().isFinestEnabled()) {
                context.log().finest(Messages.getString("log.read.0"));
            }

            TableDataBuilder builder = null;
            // In the parallel case parsing runs on a separate producer thread. The thread is
            // stored in the returned map under the key Thread.class and started before the
            // builder's result is taken.
            if (context.isParallelStreamProcessing()) {
                // 並列処理あり
                builder = DataBuilderFactory.newPSPTableDataBuilder(columnTypes, configuration, context);
                // These final copies let the anonymous Runnable capture the builder and the
                // stream.
                final TableDataBuilder pspBuilder = builder;
                final CSVHandler handler = new CSVHandler(builder, columnTypes);
                final InputStream inCopy = in;
                final Thread parsingThread = new Thread(new Runnable() {
                    public void run() {
                        try {
                            // Parse errors and close errors are not thrown out of the thread. Each
                            // one is passed to the builder through setProducerThreadException.
                            try {
                                parser.parse(handler);

                                final int count = handler.getRowCount();
                                context.log().info(Messages.getString("log.read.end", new String[] { String.valueOf(count) }));
                            } catch (Exception e) {
                                pspBuilder.setProducerThreadException(e);
                            }
                        } finally {
                            try {
                                // The producer thread closes the stream whether parsing ends or
                                // fails, because the outer finally skips closing in this mode.
                                inCopy.close();
                            } catch (Exception e) {
                                pspBuilder.setProducerThreadException(e);
                            }
                        }
                    }
                });
                ret.put(Thread.class, parsingThread);
                parsingThread.start();
                closeInputStream = false;
            } else {
                // 並列処理なし
                builder = DataBuilderFactory.newTableDataBuilder(columnTypes, configuration, context);
                final CSVHandler handler = new CSVHandler(builder, columnTypes);
                parser.parse(handler);
                final int count = handler.getRowCount();
                context.log().info(Messages.getString("log.read.end", new String[] { String.valueOf(count) }));
                // Only the inline path records "count" in the map. In the parallel path the row
                // count is only logged, by the thread, once parsing finishes.
                ret.put("count", String.valueOf(count));
            }
            // In the parallel path getResult is called while the started thread may still be
            // parsing.
            final Object result = builder.getResult();
            ret.put("main_data", result);

        } finally {
            // 入力ストリームを閉じる
            if (in != null && closeInputStream) {
                in.close();
            }
        }

        // 結果を返す
        return ret;
    }

    /**
     * The compatibility path builds the parser with the charset only. CSV2XML turns the parser
     * events into XML through an XmlBuilder set up from the large-data and
     * ignore-invalid-character settings. Empty schema-type and column-name-type settings fall back
     * to the defaults in CSVCompatConstants.
     */
    private Map getDataCompat() throws Exception {

        final Map ret = new HashMap();
        InputStream in = null;
        try {
            in = getInputStream();
            final CSVParser parser = new CSVParser(in, charset);

            final boolean ignoreInvalidChar = XmlFrameworkConstraints.isIgnoreInvalidCharSelected(configuration, context);
            final XmlBuilder builder = DataBuilderFactory.newXmlBuilder(largeData, ignoreInvalidChar);

            String schemaType = configuration.getValue(CSVCompatConstants.KEY_SCHEMA_TYPE).toString();
            if (schemaType == null || schemaType.equals("")) {
                schemaType = CSVCompatConstants.VALUE_SCHEMA_TYPE_DEFAULT;
            }

            String columnNameType = configuration.getValue(CSVCompatConstants.KEY_COLUMN_NAME_TYPE).toString();
            if (columnNameType == null || columnNameType.equals("")) {
                columnNameType = CSVCompatConstants.VALUE_COLUMN_NAME_AUTO;
            }
            final Configuration.Table manualColumnNameTable = configuration.getTable(CSVCompatConstants.KEY_MANUAL_COLUMN_NAMES);
            // A missing manual column-name table is treated as zero names, giving an empty array
            // rather than null.
            int manualColumnCount = 0;
            if (manualColumnNameTable != null) {
                manualColumnCount = manualColumnNameTable.getRowCount();
            }
            final String[] manualColumnNames = new String[manualColumnCount];
            for (int i = 0; i < manualColumnCount; i++) {
                manualColumnNames[i] = manualColumnNameTable.getValue(i, 0).toString();
            }

            final CSV2XML csv2xml = new CSV2XML(builder, schemaType, skipFirstLine, columnNameType, manualColumnNames);
            parser.parse(csv2xml);

            final int count = csv2xml.getRowCount();
            context.log().info(Messages.getString("log.read.end", new String[] { String.valueOf(count) }));

            ret.put("filePath", getFilePath());
            ret.put("count", String.valueOf(csv2xml.getRowCount()));
            ret.put("main_data", builder.getResult());

        } finally {
            // 入力ストリームを閉じる
            if (in != null) {
                in.close();
            }
        }

        // 結果を返す
        return ret;
    }

    /**
     * CSVハンドラー。
     */
    private class CSVHandler implements FieldParserHandler {

        private final TableDataBuilder builder;
        private final int formatColumnCount;
        private boolean isFirstLine = true;
        private int rowCount = 0;
        private int columnCount;
        /**
         * Holds the current row's values as debug text, joined by the delimiter and cleared after
         * each logged row.
         */
        private StringBuilder columnsString = new StringBuilder();

        /**
         * コンストラクタです。
         * 
         * @param builder  {@link TableDataBuilder} インスタンス。
         * @param columnTypes カラムの型の配列
         * @throws Exception builderの初期化で例外が発生した場合。
         */
        CSVHandler(TableDataBuilder builder, int[] columnTypes) throws Exception {
            this.builder = builder;
            this.formatColumnCount = columnTypes.length;
        }

        /**
         * CSVファイルの解析を開始します。
         * 
         * @param delimChar デリミタの文字。
         * @param quoteChar 文字列の区切り文字。
         * @throws Exception 解析中に例外が発生した場合。
         * @see com.zenlatix.ds.text.FieldParserHandler#startOfFile(char, char)
         */
        public void startOfFile(char delimChar, char quoteChar) throws Exception {
            builder.startConstruction();
        }

        /**
         * CSVファイルの解析を終了します。
         * @throws Exception 解析中に例外が発生した場合。
         * @see com.zenlatix.ds.text.FieldParserHandler#endOfFile()
         */
        public void endOfFile() throws Exception {
            builder.endConstruction();
        }

        /**
         * 解析対象の行の開始を伝えます。
         * @throws Exception 解析中に例外が発生した場合。
         * @see com.zenlatix.ds.text.FieldParserHandler#startOfLine()
         */
        public void startOfLine() throws Exception {
            // With no format columns configured, every line is ignored and the builder receives
            // only the start and end of construction.
            if (formatColumnCount < 1 ) {
                return;
            }
            // 読み飛ばす最初の行以外で行を開始する。
            if (!isFirstLine || !skipFirstLine) {
                builder.startRow();
            }
            // The field position is reset to 1 for every line, including a skipped one.
            columnCount = 1;
        }

        /**
         * 解析対象の行の終了を伝えます。
         * @throws Exception 解析中に例外が発生した場合。
         * @see com.zenlatix.ds.text.FieldParserHandler#endOfLine()
         */
        public void endOfLine() throws Exception {
            if (formatColumnCount < 1 ) {
                return;
            }
            // The skipped first line is consumed here without endRow or counting. isFirstLine is
            // then cleared so that every later line is built.
            if (isFirstLine  && skipFirstLine ) {
                isFirstLine = false;
                return;
            }

            builder.endRow();

            rowCount++;
            if (context.log().isDebugEnabled()) {
                context.log().debug(rowCount + Messages.getString("log.read.1") + columnsString.toString() + Messages.getString("log.read.2"));
                columnsString.setLength(0);
            }

            // The interruption check runs once per built row, not once per field.
            DataProcessingUtil.checkInterrupted();
        }

        /**
         * フィールドの値を伝えます。
         * 
         * @param content フィールドの値。
         * @param quoted 引用符で囲まれていたかどうか。
         * @throws Exception 解析中に例外が発生した場合。
         * @see com.zenlatix.ds.text.FieldParserHandler#column(java.lang.String, boolean)
         */
        public void column(String content, boolean quoted) throws Exception {
            if (formatColumnCount < 1 ) {
                return;
            }

            if (!isFirstLine || !skipFirstLine) {
                // フォーマットの列数を超える列は無視する
                if (formatColumnCount < columnCount) {
                    return;
                }

                // An empty field is passed on as null, so ",," yields nulls rather than empty
                // strings, whether or not the field was quoted.
                if (content.length() <= 0) {
                    content = null;
                }
                builder.column(content);

                if (context.log().isDebugEnabled()) {
                    if (columnsString.length() != 0) {
                        columnsString.append(delimiterChar);
                    }
                    columnsString.append(content);
                }
            }
            // The position advances for every field, even on a skipped line, and startOfLine
            // resets it for the next line.
            columnCount++;
        }

        public int getRowCount() {
            return rowCount;
        }
    }
}
