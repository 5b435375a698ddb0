/*
 * Collects generated statement text in a buffer; generate later writes it out line by line with a
 * given indent, so the calls that add text never deal with indentation.
 */
package com.zenlatix.tcgen;

/**
 * 生成するメソッド本体のソースコードを組み立てます。各メソッドは自分自身を返すので、
 * <code>body.code("return ").string(name).end()</code> のように続けて書けます。
 */
public class Body {

    /**
     * Holds text with no indent; line breaks come only from end, ln, or newlines inside code.
     */
    private final StringBuilder buf = new StringBuilder();

    /** ソースコードをそのまま追加します。 */
    public Body code(String code) {
        buf.append(code);
        return this;
    }

    /** 値をJavaの文字列リテラルとして追加します。null の場合は <code>null</code> を追加します。 */
    public Body string(String value) {
        if (value == null) {
            buf.append("null");
            return this;
        }
        buf.append('"');
        for (int i = 0, max = value.length(); i < max; ++i) {
            char c = value.charAt(i);
            switch (c) {
            case '"':
                buf.append("\\\"");
                break;
            case '\\':
                buf.append("\\\\");
                break;
            case '\n':
                buf.append("\\n");
                break;
            case '\r':
                buf.append("\\r");
                break;
            case '\t':
                buf.append("\\t");
                break;
            default:
                if (c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                    buf.append(String.format("\\u%04x", (int) c));
                } else {
                    buf.append(c);
                }
            }
        }
        buf.append('"');
        return this;
    }

    /** 文を終えます（<code>;</code> と改行）。 */
    public Body end() {
        buf.append(';').append('\n');
        return this;
    }

    /** 改行を追加します。 */
    public Body ln() {
        buf.append('\n');
        return this;
    }

    /**
     * Puts the indent before each non-empty line and leaves empty lines bare. For example,
     * "a;\n\nb" gives indent+"a;", an empty line and indent+"b", each ending in a newline. An
     * empty buffer writes nothing.
     */
    void generate(StringBuilder out, String indent) {
        String text = buf.toString();
        int start = 0;
        while (start < text.length()) {
            int nl = text.indexOf('\n', start);
            int stop = (nl < 0) ? text.length() : nl;
            if (stop > start) {
                out.append(indent).append(text, start, stop);
            }
            out.append('\n');
            start = stop + 1;
        }
    }
}
