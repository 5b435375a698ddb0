/*
 * Writes delimited rows through a buffered writer that encodes to the given charset. The caller
 * calls startRow, then column once per field, then endRow, and close at the end. A column count
 * decides where delimiters go, and a line count tracks finished rows.
 */
package com.zenlatix.ds.text;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * CSVを1行ずつ書き出します。{@link #column(String)} は値をそのまま書くので、
 * 引用符が必要な値は呼び出し側で {@link CSVUtil#toQuotedString(String)} しておきます。
 */
public class CSVWriter {

    private final Writer writer;

    private final String newline;

    private final char delimiter;

    /** 書き出した行数 */
    private int numberOfLines = 0;

    /** 現在の行に書いた列数 */
    private int columnCount = 0;

    public CSVWriter(OutputStream out, String charset, String newline) throws IOException {
        this(out, charset, newline, CSVUtil.COMMA);
    }

    public CSVWriter(OutputStream out, String charset, String newline, char delimiter) throws IOException {
        // An unknown charset name makes OutputStreamWriter throw UnsupportedEncodingException,
        // which is an IOException; that is why both constructors declare it.
        this.writer = new BufferedWriter(new OutputStreamWriter(out, charset));
        this.newline = newline;
        this.delimiter = delimiter;
    }

    /** 行を開始します。 */
    public void startRow() throws IOException {
        // Must be called before each row. endRow does not reset the count, so without this call
        // the next row's first field would get a leading delimiter.
        columnCount = 0;
    }

    /** 列の値を書きます。 */
    public void column(String value) throws IOException {
        // Example: column("a"), column(null), column("b") writes a,,b. A null adds an empty field
        // but still counts as a column.
        if (columnCount > 0) {
            writer.write(delimiter);
        }
        if (value != null) {
            writer.write(value);
        }
        columnCount++;
    }

    /** 行を終了し、改行を書きます。 */
    public void endRow() throws IOException {
        writer.write(newline);
        // Counts endRow calls only, whatever number of columns the row had.
        numberOfLines++;
    }

    /** これまでに書いた行数 (見出し行を含む) を返します。 */
    public int getNumberOfLines() {
        return numberOfLines;
    }

    public void close() throws IOException {
        // Output is buffered, so rows reach the stream only when flushed. Closing flushes the
        // buffer and also closes the wrapped stream.
        writer.close();
    }
}
