/*
 * Reads and writes one delimited field of a compatibility-mode record. parse scans from an offset
 * to the next delimiter, honours an optional escape string, checks the value against the model's
 * type (tag, numeric or date), passes the value to a handler, and returns where the next field
 * starts. createField does the reverse: it escapes delimiter and escape occurrences and appends
 * the delimiter unless the field is the record's last. A caller chains parse calls by passing each
 * returned offset to the next field's parser.
 */
package com.zenlatix.ds.dp.modules.adapter.variablelength;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic.structure.CompatStructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 互換モードの、区切り文字で区切られた1フィールドを読み書きします。
 * エスケープ文字があれば、その次の1文字 (区切り文字やエスケープ文字) はそのまま値になります。
 */
class CompatVariableLengthFieldParser implements CompatStructuredTextFieldParser {

    /**
     * Field definition that supplies the type, tag, date format and name.
     */
    private final CompatFieldModel model;

    /**
     * May be longer than one character; matching uses startsWith at each position.
     */
    private final String delimiter;

    /** エスケープ文字。なければ null */
    private final String escape;

    /** 読んだ値を渡す要素の名前 */
    private final String elementName;

    /** レコードの最後のフィールドかどうか */
    private final boolean last;

    CompatVariableLengthFieldParser(CompatFieldModel model, String delimiter, String escape,
            StructuredTextSchema.Type schemaType, boolean last) {
        this.model = model;
        this.delimiter = delimiter;
        // An empty escape string is stored as null, which turns escaping off in both parse and
        // createField.
        this.escape = (escape == null || escape.length() == 0) ? null : escape;
        // Under a COLUMN_NAME schema each value is reported under the field's own name; every
        // other schema type uses the shared FIELD_VALUE tag name.
        this.elementName = schemaType == StructuredTextSchema.Type.COLUMN_NAME ? model.getName()
                : StructuredTextSchema.Tag.FIELD_VALUE.getName();
        this.last = last;
    }

    public int parse(String recordName, String line, int offset) throws Exception {
        // Checks the field without reporting its value.
        return parse(recordName, line, offset, null);
    }

    /**
     * 行の offset から区切り文字までを値として読み、handler があれば渡します。
     *
     * @param recordName レコードの名前 (使いません)
     * @param line 行
     * @return 次のフィールドの位置。行の終わりで終わったフィールドでは行の長さ + 1
     */
    public int parse(String recordName, String line, int offset, StructuredTextHandler handler) throws Exception {
        // An offset equal to the line length is allowed and reads an empty field. A field that
        // ended at the end of the line returns length + 1, so a further field on that line fails
        // here as an unexpected end.
        if (offset > line.length()) {
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_EOF));
        }
        final StringBuilder field = new StringBuilder();
        int i = offset;
        while (i < line.length()) {
            // An escape counts only when a character follows it; an escape at the very end of the
            // line is kept as ordinary text. Example with delimiter "," and escape "\": "a\,b,c"
            // read from 0 gives "a,b" and returns 5.
            if (escape != null && line.startsWith(escape, i) && i + escape.length() < line.length()) {
                i += escape.length();
                field.append(line.charAt(i));
                i++;
            } else if (line.startsWith(delimiter, i)) {
                break;
            } else {
                field.append(line.charAt(i));
                i++;
            }
        }
        // If the scan stopped at a delimiter, the result skips past it. If the scan ran to the end
        // of the line, the result is length + 1, which marks that no delimiter followed.
        final int next = (i < line.length()) ? i + delimiter.length() : line.length() + 1;
        // The value is checked before the handler sees it, so an invalid field raises an error and
        // is never reported.
        check(field.toString());
        if (handler != null) {
            handler.fieldValue(elementName, field.toString());
        }
        return next;
    }

    private void check(String value) throws StructuredTextParseException {
        final String type = model.getType();
        // A tag field must equal the model's tag exactly, and an empty value gets no exception.
        if (StructuredTextConstants.TYPE_TAG.equals(type)) {
            if (!value.equals(model.getTag())) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TAG,
                        new String[] { model.getTag(), value }));
            }
        } else if (StructuredTextConstants.TYPE_NUMERIC.equals(type) && value.length() > 0) {
            // Empty numeric values pass; otherwise the trimmed value must parse as a BigDecimal,
            // so " 12.5 " passes but "1,000" fails.
            try {
                new BigDecimal(value.trim());
            } catch (NumberFormatException e) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_NUMERIC,
                        new String[] { value }));
            }
        } else if (StructuredTextConstants.TYPE_DATE.equals(type) && value.length() > 0
                && model.getDateFormat() != null && model.getDateFormat().length() > 0) {
            // Checked only when a date format is set and the value is non-empty; non-lenient
            // parsing rejects out-of-range parts such as month 13.
            final SimpleDateFormat format = new SimpleDateFormat(model.getDateFormat());
            format.setLenient(false);
            try {
                format.parse(value);
            } catch (ParseException e) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_DATE,
                        new String[] { value }));
            }
        }
    }

    /**
     * 値の区切り文字とエスケープ文字をエスケープし、最後のフィールドでなければ区切り文字を付けて返します。
     * タグのフィールドは常にタグの値です。
     *
     * @param fieldNumber レコードの中のフィールドの番号 (1 から。使いません)
     * @param value 値
     * @param charsetName 書き出しの文字セット (使いません)
     */
    public String createField(int fieldNumber, String value, String charsetName) throws Exception {
        // A tag field always writes the model's tag, whatever value is passed.
        if (StructuredTextConstants.TYPE_TAG.equals(model.getType())) {
            value = model.getTag();
        }
        // null is written as an empty field.
        if (value == null) {
            value = "";
        }
        final StringBuilder sb = new StringBuilder(value.length() + 1);
        for (int i = 0; i < value.length(); i++) {
            // The escape string is written before each position that starts a delimiter or escape,
            // so "a,b" becomes "a\,b" with escape "\". With no escape set, values are written as
            // they are.
            if (escape != null && (value.startsWith(delimiter, i) || value.startsWith(escape, i))) {
                sb.append(escape);
            }
            sb.append(value.charAt(i));
        }
        // The last field gets no trailing delimiter, so a joined record has one delimiter between
        // each pair of neighbouring fields.
        if (!last) {
            sb.append(delimiter);
        }
        return sb.toString();
    }
}
