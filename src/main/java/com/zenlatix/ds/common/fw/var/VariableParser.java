/*
 * Scans a string line by line for references written as a symbol followed by {name}. It reports
 * the pieces to a Handler in order: literal text through characters, each name through variable,
 * ln between lines, and end once at the close. The symbol is '$' unless another char is given.
 * Repeating the symbol before '{' escapes it. A malformed reference stops the scan with
 * InvalidVariableNameException, and end is then not called.
 */
package com.zenlatix.ds.common.fw.var;

import com.zenlatix.ds.common.fw.Assert;

import java.io.LineNumberReader;
import java.io.StringReader;

/**
 * 文字列内の指定された形式の変数をパースするクラス
 *
 * <p>
 * 文字列を行ごとに読み込み、変数文字列をハンドラに通知する。
 * </p>
 * 
 * <p>
 * 変数形式 <code>${<i>name</i>}</code>
 * </p>
 *
 */
public class VariableParser {

    public static final char SYMBOL_SCRIPT = '$';
    public static final char SYMBOL_ENV = '%';

    private final String value;
    private final char symbol;

    public VariableParser(String value) {
        this(value, SYMBOL_SCRIPT);
    }

    /**
     * The value must be non-null, as checked by Assert.notNull, and any char may serve as the
     * symbol.
     */
    public VariableParser(String value, char symbol) {
        Assert.notNull(value, "StringValue");
        this.value = value;
        this.symbol = symbol;
    }

    /**
     * Literal text is emitted from a running offset, so text before a reference is flushed only
     * once the reference is confirmed. For example "a${x}b" gives characters "a", variable "x",
     * characters "b", then end.
     */
    public void parse(Handler handler) throws Exception {
        // readLine drops line terminators, so a trailing newline produces no extra empty line, and
        // ln is sent only between lines.
        LineNumberReader reader = new LineNumberReader(new StringReader(value));
        boolean firstLine = true;
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (firstLine) {
                firstLine = false;
            } else {
                handler.ln();
            }
            char[] chars = line.toCharArray();
            int length = chars.length;
            /* 現在位置 */ 
            int offset = 0;
            for (int i = 0; i < length; i++) {
                /*
                 * 記号をサーチする。
                 */ 
                if (chars[i] != symbol) {
                    continue;
                }
                int escapeStartIndex = i;
                // Counts the symbols repeated right after the first one; this count decides
                // whether the reference is escaped.
                int escape = 0;

                /*
                 * 次文字へ
                 */
                if (++i < length) {
                    /*
                     * 記号の後に、連続した記号があるかどうか
                     */ 
                    while (i < length && chars[i] == symbol) {
                        /* カウントUP */ 
                        escape++;
                        i++;
                    }

                    /*
                     * { でなければ、変数ではないのでスキップする。
                     */ 
                    if (i >= length || chars[i] != '{') {
                        // Symbols not followed by '{' are ordinary text; they stay unflushed and
                        // go out with the next flush.
                        continue;
                    }

                    if (offset < escapeStartIndex) {
                        handler.characters(chars, offset, escapeStartIndex - offset);
                        offset = escapeStartIndex;
                    }
                    
                    /*
                     * エスケープがのこっていたら
                     */
                    if (escape % 2 == 1) {
                        // An odd count means the '{' is escaped, and offset moves so that half the
                        // extra symbols plus one are later emitted as plain text with the braces.
                        // For "$${a}" escape is 1, offset becomes 1 and the line yields "${a}";
                        // "$$$${a}" yields "$${a}".
                        offset = i - escape / 2 - 1;
                        continue;
                    } else if (escape > 0) {
                        // An even nonzero count emits half of it as literal symbols, and the last
                        // symbol still starts a reference: "$$${a}" gives characters "$" then
                        // variable "a".
                        handler.characters(chars, offset, escape / 2);
                    }

                    /* 開始位置 */ 
                    offset = i + 1;
                    /* 終わったかどうか */ 
                    boolean variable = true;
                    /*
                     * { の次文字から、} がくるまで、もしくは、文字列の終わりまで進める。
                     */ 
                    for (i++; i < length; i++) {
                        /*
                         * 変数名が終わるまで、{ が現れたら、例外となる。
                         */ 
                        switch (chars[i]) {
                        case '{':
                            // A second '{' inside a name is rejected; the message runs from the
                            // name start through that brace.
                            throw new InvalidVariableNameException(new String(chars, offset, i
                                                                              - offset + 1));
                        case '}':
                            /*
                             * 変数名が指定されていなかったら、例外とはしない。 ${}
                             */ 
                            if (i == offset) {
                                // An empty name "${}" is passed on as three literal chars instead
                                // of failing.
                                handler.characters(chars, offset - 2, 3);
                            } else {
                                handler.variable(new String(chars, offset, i - offset));
                            }
                            offset = i + 1;
                            variable = false;
                            break;
                        default:
                            if (chars[i] == symbol) {
                                // The symbol may not appear inside a name, though other chars,
                                // spaces included, are accepted.
                                throw new InvalidVariableNameException(new String(chars, offset, i
                                                                                  - offset + 1));
                            }
                            continue;
                        }
                        break;
                    }
                    /*
                     * 変数名の終わりがわからないままに、文字列の終わりまで来てしまったら、例外となる。
                     */ 
                    if (variable) {
                        // No closing '}' on this line; references cannot span lines, and the
                        // message holds the text from the symbol to the line end.
                        throw new InvalidVariableNameException(new String(chars,
                                                                          offset - 2, length - offset + 2));
                    }
                } else {
                    // A symbol that ends the line cannot start a reference; the final flush emits
                    // it.
                    break;
                }
            }
            /*
             * 文字列の終わりまで来たときの処理。
             */ 
            if (offset < length) {
                // Flushes literal text after the last reference, including unmatched symbols.
                handler.characters(chars, offset, length - offset);
            }
        }
        // Runs once after the last line, and also for an empty value, which has no lines.
        handler.end();
    }

    public static void main(String[] args) throws Exception {
        for (int i = 0, length = args.length; i < length; i++) {
            System.out.println("Input:" + args[i]);
            System.out.println("start...");
            VariableParser me = new VariableParser(args[i]);
            me.parse(new Handler() {
                public void characters(char[] chars, int offset, int length) throws Exception {
                    System.out.println("-- characters : " + new String(chars, offset, length));
                }

                public void ln() throws Exception {
                    System.out.println("-- ln");
                }

                public void variable(String name) throws Exception {
                    System.out.println("-- variable : " + name);
                }

                public void end() {
                    System.out.println("-- end");
                }
            });
            System.out.println("...done");
        }
    }

    /**
     * characters passes a slice of the current line's char array, and only the given offset and
     * length belong to the text.
     */
    public interface Handler {

        void characters(char[] chars, int offset, int length) throws Exception;

        void ln() throws Exception;

        void variable(String name) throws Exception;

        void end();

    }

}
