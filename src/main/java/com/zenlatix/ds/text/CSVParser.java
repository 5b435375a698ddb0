/*
 * Reads delimiter-separated text from a byte stream decoded with a named charset, one record at a
 * time. next returns each record's fields as an array; parse sends start, column and end events to
 * a FieldParserHandler. Both paths go through readRecord, which reads via read, so a character
 * looked at after a CR can be pushed back. The reader, the pushed-back character and the line
 * counter persist across calls, so each call continues where the previous one stopped.
 */
package com.zenlatix.ds.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * CSVを解析します。
 * <ul>
 * <li>引用符 (") で囲まれたフィールドは区切り文字や改行を含むことができ、"" は " 一つを表します。</li>
 * <li>行の終わりは CR+LF, LF, CR のいずれかです。</li>
 * <li>空の行は空のフィールド一つの行です。ファイル末尾の改行の後には行はありません。</li>
 * <li>引用符で始まらないフィールドの中の引用符は、ただの文字です。</li>
 * </ul>
 */
public class CSVParser {

    private static final int EOF = -1;

    private final Reader reader;

    private final char delimiter;

    /** 先読みした文字 (なければ {@link #NOTHING}) */
    private int pushedBack = NOTHING;

    /**
     * -2 can't collide with EOF (-1) or any char value (0 to 65535).
     */
    private static final int NOTHING = -2;

    /** 現在の行番号 (1から) */
    private int lineNumber = 0;

    public CSVParser(InputStream in, String charset) throws IOException {
        this(in, charset, CSVUtil.COMMA);
    }

    public CSVParser(InputStream in, String charset, char delimiter) throws IOException {
        // An unknown charset name fails here with UnsupportedEncodingException, which is an
        // IOException.
        this.reader = new BufferedReader(new InputStreamReader(in, charset));
        this.delimiter = delimiter;
    }

    /**
     * 次の行のフィールドを返します。空の行は読み飛ばします。
     *
     * @return フィールドの配列。入力の終わりでは長さ0の配列
     */
    public String[] next() throws Exception {
        return next(true);
    }

    /**
     * 次の行のフィールドを返します。
     *
     * @param skipEmptyLine true なら空の行を読み飛ばし、false なら空のフィールド一つの行として返します
     * @return フィールドの配列。入力の終わりでは長さ0の配列
     */
    public String[] next(boolean skipEmptyLine) throws Exception {
        while (true) {
            final List<String> fields = new ArrayList<String>();
            if (!readRecord(fields, null)) {
                return new String[0];
            }
            // A quoted empty field alone on a line also gives one empty field, so it is skipped
            // too.
            if (skipEmptyLine && fields.size() == 1 && fields.get(0).length() == 0) {
                continue;
            }
            return fields.toArray(new String[fields.size()]);
        }
    }

    /**
     * 入力の終わりまで解析し、ハンドラにイベントを伝えます。
     */
    public void parse(FieldParserHandler handler) throws Exception {
        handler.startOfFile(delimiter, CSVUtil.QUOTE);
        while (readRecord(null, handler)) {
            // 1行ずつハンドラに伝える
        }
        handler.endOfFile();
    }

    private int read() throws IOException {
        // Holds at most one character, set only after a CR; it may be EOF, which is then returned
        // as end of input.
        if (pushedBack != NOTHING) {
            final int c = pushedBack;
            pushedBack = NOTHING;
            return c;
        }
        return reader.read();
    }

    /**
     * 1行を読み、フィールドを fields に加えるか handler に伝えます。
     *
     * @return 行があった場合 true, 入力の終わりの場合 false
     */
    private boolean readRecord(List<String> fields, FieldParserHandler handler) throws Exception {
        // EOF right here means no record, so "a\n" yields one record, not two.
        int c = read();
        if (c == EOF) {
            return false;
        }
        lineNumber++;
        // Kept so that the unclosed-quote error names the line where the record began, even after
        // newlines inside quotes have advanced lineNumber.
        final int startLine = lineNumber;
        if (handler != null) {
            handler.startOfLine();
        }
        final StringBuilder value = new StringBuilder();
        while (true) {
            value.setLength(0);
            boolean quoted = false;
            if (c == CSVUtil.QUOTE) {
                quoted = true;
                // 引用符の中
                while (true) {
                    c = read();
                    if (c == EOF) {
                        throw new IOException(TextCommonI18N.getString(TextCommonLocalKeys.CSV_UNCLOSED_QUOTE.key,
                                new Object[] { String.valueOf(startLine) }));
                    }
                    if (c == CSVUtil.QUOTE) {
                        // A second quote is an escaped quote; anything else closes the field and
                        // stays in c for the loop below. "a""b",c gives a"b and c.
                        c = read();
                        if (c == CSVUtil.QUOTE) {
                            value.append(CSVUtil.QUOTE);
                            continue;
                        }
                        break;
                    }
                    // Newlines inside quotes are kept and counted. CRLF appends '\r' and then
                    // '\n'; after a lone CR the next character is pushed back.
                    if (c == '\n' || (c == '\r')) {
                        lineNumber++;
                        if (c == '\r') {
                            final int n = read();
                            if (n == '\n') {
                                value.append('\r');
                                c = n;
                            } else {
                                pushedBack = n;
                            }
                        }
                    }
                    value.append((char) c);
                }
            }
            // 引用符の外 (閉じ引用符の後に続く文字もそのまま値に加える)
            while (c != EOF && c != delimiter && c != '\r' && c != '\n') {
                value.append((char) c);
                c = read();
            }
            final String field = value.toString();
            if (handler != null) {
                // The quoted flag lets the handler tell a quoted empty field from an unquoted one.
                handler.column(field, quoted);
            } else {
                fields.add(field);
            }
            // If EOF follows the delimiter, the next pass adds an empty field, so "a," gives a and
            // an empty string.
            if (c == delimiter) {
                c = read();
                continue;
            }
            // 行の終わり
            if (c == '\r') {
                // CRLF is consumed as one line end; after a lone CR the character read is pushed
                // back to start the next record.
                final int n = read();
                if (n != '\n') {
                    pushedBack = n;
                }
            }
            break;
        }
        if (handler != null) {
            handler.endOfLine();
        }
        return true;
    }
}
