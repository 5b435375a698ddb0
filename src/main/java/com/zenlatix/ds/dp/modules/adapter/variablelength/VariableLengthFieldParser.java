/*
 * Reads and writes one delimited field of a variable-length record. parse scans from an offset to
 * the next delimiter, removing escapes as it goes. It then checks the value against the field
 * type, hands it to an optional builder, and returns the offset where the next field starts.
 * createField does the reverse: it escapes delimiter and escape characters, and appends the
 * delimiter unless this is the last field of its record.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextFieldType;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.FieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.classic.structure.StructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 区切り文字で区切られた1フィールドを読み書きします。
 * エスケープ文字があれば、その次の1文字 (区切り文字やエスケープ文字) はそのまま値になります。
 */
class VariableLengthFieldParser implements StructuredTextFieldParser {

    private final FieldModel model;

    /**
     * Separator between fields; it may be longer than one character, since matching uses
     * startsWith.
     */
    private final String delimiter;

    /** エスケープ文字。なければ null */
    private final String escape;

    /** レコードの最後のフィールドかどうか */
    private final boolean last;

    private final StructuredTextFieldType type;

    VariableLengthFieldParser(FieldModel model, String delimiter, String escape, boolean last) throws Exception {
        this.model = model;
        this.delimiter = delimiter;
        // An empty escape is turned into null, so the later checks only need to test for null.
        this.escape = (escape == null || escape.length() == 0) ? null : escape;
        this.last = last;
        this.type = StructuredTextFieldType.getType(model.getType());
    }

    public int parse(String line, String recordPath, int offset) throws Exception {
        return parse(line, recordPath, offset, null);
    }

    /**
     * offset から区切り文字までを値として読み、ビルダーがあれば渡します。
     *
     * @return 次のフィールドの位置。行の終わりで終わったフィールドでは行の長さ + 1
     */
    public int parse(String line, String rootPath, int offset, StructuredTextDataBuilder builder) throws Exception {
        // An offset past the end means an earlier field already used up the end of the line, so
        // the line has fewer fields than defined.
        if (offset > line.length()) {
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF.toString(),
                    new String[] { getName() }));
        }
        final StringBuilder value = new StringBuilder();
        int i = offset;
        while (i < line.length()) {
            // An escape that is the very last text of the line is not treated as an escape; it
            // falls through and is kept as an ordinary character.
            if (escape != null && line.startsWith(escape, i) && i + escape.length() < line.length()) {
                i += escape.length();
                value.append(line.charAt(i));
                i++;
            } else if (line.startsWith(delimiter, i)) {
                break;
            } else {
                value.append(line.charAt(i));
                i++;
            }
        }
        // Example with delimiter "," and escape "\" on the line a\,b,c: from offset 0 the value is
        // a,b, and the delimiter at index 4 gives next 5. From 5 the value c runs to the end, so
        // next is 7, the line length plus one. That extra one separates a line that ended cleanly
        // from one ending in a delimiter, where next equals the length and one more empty field
        // can be read.
        final int next = (i < line.length()) ? i + delimiter.length() : line.length() + 1;
        check(value.toString());
        if (builder != null) {
            builder.field(getPath(), value.toString());
        }
        return next;
    }

    private void check(String value) throws StructuredTextParseException {
        // A tag field must equal the defined tag exactly. Numeric and date fields accept an empty
        // value, and a date is checked only when a format is set. Date parsing is non-lenient, so
        // month 13 is rejected.
        if (type == StructuredTextFieldType.TAG) {
            if (!value.equals(model.getTag())) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TAG.toString(),
                        new String[] { model.getTag(), value }));
            }
        } else if (type == StructuredTextFieldType.NUMERIC && value.length() > 0) {
            try {
                // Only the trimmed value has to be a valid BigDecimal, so blanks around the number
                // are accepted.
                new java.math.BigDecimal(value.trim());
            } catch (NumberFormatException e) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_NUMERIC.toString(),
                        new String[] { value }));
            }
        } else if (type == StructuredTextFieldType.DATE && value.length() > 0 && model.getDateFormat() != null
                && model.getDateFormat().length() > 0) {
            final SimpleDateFormat format = new SimpleDateFormat(model.getDateFormat());
            format.setLenient(false);
            try {
                format.parse(value);
            } catch (ParseException e) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_DATE.toString(),
                        new String[] { value }));
            }
        }
    }

    public void parseEmpty(StructuredTextDataBuilder builder) throws Exception {
        builder.nullField(getPath());
    }

    /**
     * 値の区切り文字とエスケープ文字をエスケープし、最後のフィールドでなければ区切り文字を付けて返します。
     * タグのフィールドは常にタグの値です。
     *
     * @param fieldNumber フィールドの番号 (使いません)
     * @param value 値
     * @param charsetName 書き出しの文字セット (使いません)
     */
    public String createField(int fieldNumber, String value, String charsetName) throws Exception {
        // Example with delimiter "," and escape "\": the value a,b becomes a\,b, plus a trailing
        // "," unless this is the last field. Without an escape, delimiters inside the value are
        // written unchanged. For a multi-character delimiter, the escape goes only before its
        // first character.
        if (type == StructuredTextFieldType.TAG) {
            value = model.getTag();
        }
        if (value == null) {
            value = "";
        }
        final StringBuilder sb = new StringBuilder(value.length() + 1);
        for (int i = 0; i < value.length(); i++) {
            if (escape != null && (value.startsWith(delimiter, i) || value.startsWith(escape, i))) {
                sb.append(escape);
            }
            sb.append(value.charAt(i));
        }
        if (!last) {
            sb.append(delimiter);
        }
        return sb.toString();
    }

    public String getName() {
        return model.getFieldName();
    }

    public String getPath() {
        return model.getPath();
    }

    public boolean isFixedAttr() {
        return model.isFixedAttr();
    }

    public StructuredTextFieldType getType() {
        return type;
    }
}
