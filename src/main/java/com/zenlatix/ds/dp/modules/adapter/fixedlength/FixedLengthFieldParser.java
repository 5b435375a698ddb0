/*
 * Reads and writes one padded text field of a fixed-length record whose size is counted in bytes.
 * getFieldValue decodes the field with the field's own charset, or the default one, and strips
 * repeated pad strings from the padded side. parse checks the value against the tag, numeric or
 * date rules and hands it to the builder under the field's path. createField pads a value back out
 * to the field length. The pad is a string that defaults to a space, so stripping works on decoded
 * text rather than raw bytes.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextDataBuilder;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextFieldType;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.FieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary.structure.StructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 固定長テキストの1フィールドを読み書きします。
 * フィールドはバイト数で長さが決まり、右寄せなら左側を、左寄せなら右側を埋め文字で埋めます。
 */
class FixedLengthFieldParser implements StructuredTextFieldParser {

    /** 埋め文字の既定値 */
    private static final String DEFAULT_PADDING = " ";

    private final FieldModel model;

    private final String charsetName;

    private final StructuredTextFieldType type;

    /**
     * True only for "left" or "L" in any case; any other value, or null, means right-justified
     * with the padding on the left.
     */
    private final boolean leftJustified;

    /**
     * Never empty, which keeps the stripping loops in getFieldValue finite.
     */
    private final String padding;

    FixedLengthFieldParser(FieldModel model, String charsetName) throws Exception {
        this.model = model;
        this.charsetName = charsetName;
        // Resolved once from the model's type string, so later comparisons are by identity.
        this.type = StructuredTextFieldType.getType(model.getType());
        final String justification = model.getJustification();
        this.leftJustified = justification != null
                && (justification.equalsIgnoreCase("left") || justification.equalsIgnoreCase("L"));
        this.padding = (model.getPadding() == null || model.getPadding().length() == 0)
                ? DEFAULT_PADDING : model.getPadding();
    }

    /** フィールドのバイト数 */
    int getLength() {
        return model.getFieldLength();
    }

    /**
     * offset から始まるフィールドを読み、ビルダーがあれば値を渡します。
     *
     * @return 次のフィールドの位置
     */
    public int parse(byte[] buf, int offset, StructuredTextDataBuilder builder, LoggingContext log) throws Exception {
        final String value = getFieldValue(buf, offset, log);
        if (type == StructuredTextFieldType.TAG) {
            // Exact, case-sensitive match, made after padding has been stripped.
            if (!value.equals(model.getTag())) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TAG.toString(),
                        new String[] { model.getTag(), value }));
            }
        } else if (type == StructuredTextFieldType.NUMERIC && value.length() > 0) {
            try {
                // Only a check on the trimmed value; the number is discarded, and an empty value
                // skips it.
                new java.math.BigDecimal(value.trim());
            } catch (NumberFormatException e) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_NUMERIC.toString(),
                        new String[] { value }));
            }
        } else if (type == StructuredTextFieldType.DATE && value.length() > 0 && model.getDateFormat() != null
                && model.getDateFormat().length() > 0) {
            final SimpleDateFormat format = new SimpleDateFormat(model.getDateFormat());
            // Non-lenient parsing makes an out-of-range day or month fail instead of rolling over.
            format.setLenient(false);
            try {
                format.parse(value);
            } catch (ParseException e) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_DATE.toString(),
                        new String[] { value }));
            }
        }
        if (builder != null) {
            // Reported under the field's path, not its name.
            builder.field(getPath(), value);
        }
        // The next offset is always this field's declared length further on, whatever the value's
        // width.
        return offset + getLength();
    }

    /**
     * 値を埋め文字で埋めたフィールドのバイト列を返します。タグのフィールドは常にタグの値です。
     *
     * @param fieldNumber フィールドの番号 (使いません)
     * @param value 値
     */
    public byte[] createField(int fieldNumber, String value) throws Exception {
        if (type == StructuredTextFieldType.TAG) {
            value = model.getTag();
        }
        if (value == null) {
            value = "";
        }
        // What must fit is the value's byte length in the field charset, so a multi-byte character
        // counts once for each byte.
        final byte[] data = value.getBytes(getFieldCharsetName());
        final int length = getLength();
        if (data.length > length) {
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_IMPOSSIBLE_VALUE.toString(),
                    new String[] { value }));
        }
        final byte[] pad = padding.getBytes(getFieldCharsetName());
        final byte[] field = new byte[length];
        final int padLength = length - data.length;
        final int dataStart = leftJustified ? 0 : padLength;
        final int padStart = leftJustified ? data.length : 0;
        // Example: "7", length 3, pad "0", right-justified: padLength is 2, the data goes to index
        // 2 and pads fill indexes 0 and 1, giving "007".
        System.arraycopy(data, 0, field, dataStart, data.length);
        for (int i = 0; i < padLength; i++) {
            // A multi-byte pad repeats byte by byte, so when padLength is not a multiple of its
            // size the last pad is cut short.
            field[padStart + i] = pad[i % pad.length];
        }
        return field;
    }

    /**
     * offset から始まるフィールドの値を、埋め文字を除いて返します。
     */
    public String getFieldValue(byte[] buf, int offset, LoggingContext log) throws Exception {
        // The whole field is decoded first, so the pad is matched as characters, not as bytes.
        String value = new String(buf, offset, getLength(), getFieldCharsetName());
        if (leftJustified) {
            // Example: "AB" followed by two spaces with pad " " loses one pad per pass, giving
            // "AB".
            while (value.endsWith(padding)) {
                value = value.substring(0, value.length() - padding.length());
            }
        } else {
            // In a numeric field whose pad starts with a digit, the last pad is kept: with pad
            // "0", "000" reads as "0" while "007" reads as "7".
            while (value.startsWith(padding) && !(type == StructuredTextFieldType.NUMERIC && value.equals(padding)
                    && Character.isDigit(padding.charAt(0)))) {
                value = value.substring(padding.length());
            }
        }
        return value;
    }

    public void checkFieldType(String fieldName, boolean checkBlank) throws StructuredTextParseException {
        // Checked only when checkBlank is set; a tag field then needs a non-empty tag.
        if (checkBlank && type == StructuredTextFieldType.TAG && (model.getTag() == null || model.getTag().length() == 0)) {
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_ILLEGAL_FIELD_TYPE.toString(),
                    new String[] { fieldName }));
        }
    }

    public String getName() {
        return model.getFieldName();
    }

    public String getPath() {
        return model.getPath();
    }

    public StructuredTextFieldType getType() {
        return type;
    }

    public boolean isFixedAttr() {
        return model.isFixedAttr();
    }

    public void parseEmpty(StructuredTextDataBuilder builder, LoggingContext log) throws Exception {
        // A missing record reports this field as null under its path.
        builder.nullField(getPath());
    }

    public String getCharsetName() {
        return charsetName;
    }

    public String getFieldCharsetName() {
        // A blank field charset falls back to the charset given at construction.
        final String fieldCharset = model.getCharsetName();
        return (fieldCharset == null || fieldCharset.length() == 0) ? charsetName : fieldCharset;
    }
}
