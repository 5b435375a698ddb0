/*
 * Turns parser callbacks into CSV rows. The first start event (depth 1) opens the writer on the
 * connection's output stream. Each depth-2 element becomes one row, and each depth-3 child adds
 * one column value, gathered from its character events. When header insertion is on, the column
 * element names from the first row are written just before that row's data. The writer is closed
 * only when the depth-1 element ends, so the parser must deliver balanced start and end events.
 */
package com.zenlatix.ds.dp.modules.adapter.csv.compat;

import com.zenlatix.ds.dp.share.adapter.common.DataProcessingUtil;
import com.zenlatix.ds.dp.share.adapter.file.FileConnection;
import com.zenlatix.ds.text.CSVUtil;
import com.zenlatix.ds.text.CSVWriter;
import com.zenlatix.ds.xmlfw.xml.XmlParserHelperHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 互換モードで {@link CSVSchema} のXMLをCSVに書き出します。
 * 行 (2階層目) の子要素がそれぞれ列で、quotation 属性が "true" の列と引用符が必要な値は引用符で囲みます。
 * 最初の行を挿入する場合は、最初の行の列の要素名を見出しとして書きます。
 */
public class XML2CSV implements XmlParserHelperHandler {

    private final FileConnection connection;

    private final boolean append;

    private final String charset;

    private final String newline;

    private final boolean insertFirstLine;

    /**
     * Null until the depth-1 element starts, so every row event depends on that earlier start.
     */
    private CSVWriter writer;

    /** 現在の要素の深さ (csvfile が 1) */
    private int depth = 0;

    /**
     * Holds the column element names of the current row. It is cleared at each row start and is
     * used as the header only for the first row.
     */
    private final List<String> names = new ArrayList<String>();

    private final List<String> values = new ArrayList<String>();

    private final StringBuilder value = new StringBuilder();

    /**
     * True when the current column's quotation attribute is "true", which forces quoting whatever
     * the text is.
     */
    private boolean quoted;

    private boolean headerWritten = false;

    private int rowCount = 0;

    public XML2CSV(FileConnection connection, boolean append, String charset, String newline, boolean insertFirstLine) {
        this.connection = connection;
        this.append = append;
        this.charset = charset;
        this.newline = newline;
        this.insertFirstLine = insertFirstLine;
    }

    public XmlParserHelperHandler startElement(String name, Properties attributes) throws Exception {
        depth++;
        if (depth == 1) {
            // The append flag passes to the connection, so an existing file is either extended or
            // replaced before any row is written.
            writer = new CSVWriter(connection.getOutputStream(append), charset, newline);
        } else if (depth == 2) {
            names.clear();
            values.clear();
        } else if (depth == 3) {
            names.add(name);
            value.setLength(0);
            quoted = "true".equals(attributes.getProperty(CSVSchema.QUOTATION));
        }
        return this;
    }

    public void endElement(String name) throws Exception {
        if (depth == 3) {
            final String v = value.toString();
            // Data values are quoted here, once, so writeRow gets quoteIfNeeded false for them and
            // does not quote twice.
            values.add(quoted || CSVUtil.isQuoteNeeded(v) ? CSVUtil.toQuotedString(v) : v);
        } else if (depth == 2) {
            // The header is taken from the first row's names only; later rows with different
            // column elements do not change it.
            if (insertFirstLine && !headerWritten) {
                writeRow(names, true);
                headerWritten = true;
            }
            writeRow(values, false);
            rowCount++;
            DataProcessingUtil.checkInterrupted();
        } else if (depth == 1) {
            writer.close();
        }
        depth--;
    }

    /**
     * quoteIfNeeded is true only for header names, which are not quoted anywhere else.
     */
    private void writeRow(List<String> row, boolean quoteIfNeeded) throws Exception {
        writer.startRow();
        for (String v : row) {
            writer.column(quoteIfNeeded && CSVUtil.isQuoteNeeded(v) ? CSVUtil.toQuotedString(v) : v);
        }
        writer.endRow();
    }

    public void characters(String text) throws Exception {
        if (depth == 3) {
            // Text can arrive in several chunks, so it is appended. Text between elements at depth
            // 1 or 2 is dropped.
            value.append(text);
        }
    }

    /**
     * 書き出したデータの行数 (見出しを除く) を返します。
     */
    public int getRowCount() {
        return rowCount;
    }
}
