/*
 * Reads and writes one field of a compatibility-mode fixed-length record, either as padded text or
 * as zoned or packed decimal digits, chosen by the model's type string. On reading, getFieldValue
 * turns the field's bytes into a string: text has its padding stripped, and zoned or packed fields
 * become a plain decimal string. parse then checks that string against the tag, numeric or date
 * rules before passing it to the handler. On writing, createField does the reverse, padding text
 * to the field length or encoding digits from toDigits into nibbles. Both directions share the
 * model's length, scale, sign type and padding settings.
 */
package com.zenlatix.ds.dp.modules.adapter.fixedlength;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.ByteUtil;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextConstants;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextI18N;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextLocalKeys;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextSchema;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.StructuredTextHandler;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.CompatFixedLengthFieldModel;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.binary.structure.CompatStructuredTextFieldParser;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.structure.StructuredTextParseException;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 互換モードの固定長テキストの1フィールドを読み書きします。
 * 文字のフィールドは埋め文字で長さを揃え (左寄せなら右側を、右寄せなら左側を埋めます)、
 * ゾーン10進数とパック10進数のフィールドは数値をニブルで表します。
 */
class CompatFixedLengthFieldParser implements CompatStructuredTextFieldParser {

    /**
     * Field definition. Length, type, tag, padding, scale and sign settings are read from it on
     * each call; only the justification and element name are fixed at construction.
     */
    private final CompatFixedLengthFieldModel model;

    /**
     * Charset for decoding text and separate sign bytes when reading; createField uses its own
     * charset argument instead.
     */
    private final String charsetName;

    /** 読んだ値を渡す要素の名前 */
    private final String elementName;

    /**
     * True only for "left" or "L" in any case; null or any other value means right-justified, with
     * the padding on the left.
     */
    private final boolean leftJustified;

    CompatFixedLengthFieldParser(CompatFixedLengthFieldModel model, String charsetName,
            StructuredTextSchema.Type schemaType) {
        this.model = model;
        this.charsetName = charsetName;
        // With a column-name schema each value is reported under the field's own name; otherwise
        // every field uses the shared field-value tag name.
        this.elementName = schemaType == StructuredTextSchema.Type.COLUMN_NAME ? model.getName()
                : StructuredTextSchema.Tag.FIELD_VALUE.getName();
        final String justification = model.getJustification();
        this.leftJustified = justification != null
                && (justification.equalsIgnoreCase("left") || justification.equalsIgnoreCase("L"));
    }

    /** フィールドのバイト数 */
    int getLength() {
        return model.getLength();
    }

    /**
     * offset から始まるフィールドを読み、handler があれば値を渡します。
     *
     * @param path レコードの名前 (使いません)
     * @return 次のフィールドの位置
     */
    public int parse(byte[] line, int offset, String path, StructuredTextHandler handler) throws Exception {
        // Validation runs on the decoded value, so zoned and packed fields are already plain
        // decimal strings here.
        final String value = getFieldValue(line, offset, path);
        if (isType(StructuredTextConstants.TYPE_TAG)) {
            // Exact, case-sensitive match, made after padding has been stripped from the field.
            if (!value.equals(model.getTag())) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_INVALID_TAG,
                        new String[] { model.getTag(), value }));
            }
        } else if (isType(StructuredTextConstants.TYPE_NUMERIC) && value.length() > 0) {
            // Parsed only as a check and the number is discarded; an empty value skips the check.
            toNumber(value);
        } else if (isType(StructuredTextConstants.TYPE_DATE) && value.length() > 0 && model.getDateFormat() != null
                && model.getDateFormat().length() > 0) {
            // Non-lenient parsing makes an out-of-range day or month fail instead of rolling over;
            // the parsed date is discarded.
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
        if (handler != null) {
            handler.fieldValue(elementName, value);
        }
        // The next offset is always this field's declared length further on, whatever the value's
        // width, so the caller can chain fields back to back.
        return offset + getLength();
    }

    /**
     * 値をフィールドのバイト列にします。タグのフィールドは常にタグの値です。
     *
     * @param fieldNumber レコードの中のフィールドの番号 (1 から。使いません)
     * @param value 値
     * @param charsetName 書き出しの文字セット
     */
    public byte[] createField(int fieldNumber, String value, String charsetName) throws Exception {
        // A tag field ignores the given value and always writes the configured tag.
        if (isType(StructuredTextConstants.TYPE_TAG)) {
            value = model.getTag();
        }
        if (value == null) {
            value = "";
        }
        // Decimal types return here and never use padding or justification.
        if (isType(StructuredTextConstants.TYPE_ZONE_DECIMAL)) {
            return createZoneDecimal(value, charsetName);
        } else if (isType(StructuredTextConstants.TYPE_PACK_DECIMAL)) {
            return createPackDecimal(value);
        }
        // Encoded with the charset argument, not the one fixed at construction; the length check
        // is in bytes, so a multi-byte character counts once for each of its bytes.
        final byte[] data = value.getBytes(charsetName);
        final int length = getLength();
        if (data.length > length) {
            throw impossibleValue(value);
        }
        final byte[] pad = getPaddingBytes(charsetName);
        final byte[] field = new byte[length];
        final int padLength = length - data.length;
        // Example: value "AB", length 5, pad "*", right-justified: padLength is 3, the data lands
        // at index 3 and pads fill indexes 0 to 2, giving "***AB"; left-justified gives "AB***".
        System.arraycopy(data, 0, field, leftJustified ? 0 : padLength, data.length);
        final int padStart = leftJustified ? data.length : 0;
        for (int i = 0; i < padLength; i++) {
            // A multi-byte pad is repeated unit by unit; if padLength is not a multiple of its
            // size, the last unit is cut short.
            field[padStart + i] = pad[i % pad.length];
        }
        return field;
    }

    /**
     * offset から始まるフィールドの値を返します。文字のフィールドは埋め文字を除き、
     * 10進数のフィールドは数値の文字列にします。
     */
    public String getFieldValue(byte[] line, int offset, String fieldPath) throws Exception {
        // Decimal types return early; the padding rules below apply to every other type.
        if (isType(StructuredTextConstants.TYPE_ZONE_DECIMAL)) {
            return readZoneDecimal(line, offset);
        } else if (isType(StructuredTextConstants.TYPE_PACK_DECIMAL)) {
            return readPackDecimal(line, offset);
        }
        final byte[] pad = getPaddingBytes(charsetName);
        int start = offset;
        int end = offset + getLength();
        if (leftJustified) {
            // Strips whole pad units from the right only, so pad bytes inside the value are kept.
            // Example: bytes A, B, space, space with pad " " move end back two bytes, giving "AB".
            while (end - pad.length >= start && startsWith(line, end - pad.length, pad)) {
                end -= pad.length;
            }
        } else {
            // For a numeric field whose pad is a digit, the last pad unit is kept so an all-pad
            // value still reads as a number: with pad "0", "0000" gives "0" and "0042" gives "42".
            while (start + pad.length <= end && startsWith(line, start, pad) && !(isType(StructuredTextConstants.TYPE_NUMERIC)
                    && start + pad.length == end && Character.isDigit(new String(pad, charsetName).charAt(0)))) {
                start += pad.length;
            }
        }
        return new String(line, start, end - start, charsetName);
    }

    public void checkFieldType(String fieldName) throws StructuredTextParseException {
        // A tag field needs a non-empty tag, because parse compares against it and createField
        // writes it.
        if (isType(StructuredTextConstants.TYPE_TAG) && (model.getTag() == null || model.getTag().length() == 0)) {
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_ILLEGAL_FIELD_TYPE,
                    new String[] { fieldName }));
        }
    }

    private boolean isType(String type) {
        // Exact comparison of type strings; a null model type matches no type.
        return type.equals(model.getType());
    }

    private static boolean startsWith(byte[] b, int offset, byte[] prefix) {
        for (int i = 0; i < prefix.length; i++) {
            if (b[offset + i] != prefix[i]) {
                return false;
            }
        }
        // An empty prefix counts as no match, which stops the trimming loops in getFieldValue when
        // the pad has no bytes.
        return prefix.length > 0;
    }

    /**
     * 埋め文字のバイト列です。一覧から選んだもの、文字の直接指定、文字コード (16進数) の指定のいずれかで、
     * 指定がなければ半角の空白です。
     */
    private byte[] getPaddingBytes(String charsetName) throws Exception {
        final String mode = model.getPaddingMode();
        final String padding = model.getPaddingChar();
        // Blank pad text means a single space whatever the mode.
        if (padding == null || padding.length() == 0) {
            return " ".getBytes(charsetName);
        }
        // Encode mode reads the pad text as hex bytes. List mode maps one of three named choices
        // and falls back to a space for any other entry. Any other mode uses the pad text's own
        // bytes.
        if (StructuredTextConstants.PADDING_MODE_ENCODE.equals(mode)) {
            return ByteUtil.parseHexByteString(padding);
        } else if (StructuredTextConstants.PADDING_MODE_LIST.equals(mode)) {
            if (StructuredTextConstants.PADDING_SINGLE_BYTE_ZERO.equals(padding)) {
                return "0".getBytes(charsetName);
            } else if (StructuredTextConstants.PADDING_DOUBLE_BYTE_SPACE.equals(padding)) {
                return "\u3000".getBytes(charsetName);
            } else if (StructuredTextConstants.PADDING_DOUBLE_BYTE_ZERO.equals(padding)) {
                return "\uff10".getBytes(charsetName);
            }
            return " ".getBytes(charsetName);
        }
        return padding.getBytes(charsetName);
    }

    private BigDecimal toNumber(String value) throws StructuredTextParseException {
        try {
            // Whitespace is trimmed before parsing, but a failure reports the untrimmed value.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            throw new StructuredTextParseException(StructuredTextI18N.getString(
                    StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_NUMERIC,
                    new String[] { value }));
        }
    }

    private StructuredTextParseException impossibleValue(String value) {
        return new StructuredTextParseException(StructuredTextI18N.getString(
                StructuredTextLocalKeys.MSG_INVALID_PROPERTY_EXCEPTION_IMPOSSIBLE_VALUE, new String[] { value }));
    }

    private static int nibble(String hex, int defaultValue) {
        // Blank text gives the default; otherwise the text is read as hex, so "D" gives 13, and
        // non-hex text throws NumberFormatException.
        return (hex == null || hex.trim().length() == 0) ? defaultValue : Integer.parseInt(hex.trim(), 16);
    }

    private String getSignType() {
        // A missing sign type counts as none, which makes packed fields unsigned and makes
        // toDigits reject negative values.
        return model.getSignType() == null ? StructuredTextConstants.SIGN_TYPE_NONE : model.getSignType();
    }

    private boolean isSeparateSign() {
        // These two sign types give the sign its own byte, so the field holds one digit fewer.
        return StructuredTextConstants.SIGN_TYPE_FIRST_SINGLE.equals(getSignType())
                || StructuredTextConstants.SIGN_TYPE_LAST_SINGLE.equals(getSignType());
    }

    /** 数字の列 (符号なし、小数点なし) に小数点の位置と符号を付けた数値の文字列を返します。 */
    private String toDecimalString(String digits, boolean negative) {
        // Example: digits "12345" with scale 2 give 123.45; toPlainString keeps the result out of
        // exponent form, and a negated zero still prints as "0".
        final BigDecimal number = new BigDecimal(new java.math.BigInteger(digits), model.getScale());
        return (negative ? number.negate() : number).toPlainString();
    }

    /** 値を小数点以下の桁数に合わせた、符号なしの digits 桁の数字の列にします。 */
    private String toDigits(String value, int digits) throws Exception {
        // Blank text becomes zero. Example: "-1.5" with scale 2 into 5 digits: setScale gives
        // -1.50, the unscaled absolute value is "150", padded to "00150". The caller writes the
        // sign.
        final BigDecimal number = value.trim().length() == 0 ? BigDecimal.ZERO : toNumber(value);
        if (number.signum() < 0 && StructuredTextConstants.SIGN_TYPE_NONE.equals(getSignType())) {
            throw impossibleValue(value);
        }
        // ROUND_UNNECESSARY makes setScale throw ArithmeticException when the value has more
        // fraction digits than the scale, instead of rounding.
        final String unscaled = number.setScale(model.getScale(), BigDecimal.ROUND_UNNECESSARY).unscaledValue().abs()
                .toString();
        // A value with more digits than the field holds is an error, never truncated.
        if (unscaled.length() > digits) {
            throw impossibleValue(value);
        }
        final StringBuilder sb = new StringBuilder(digits);
        for (int i = unscaled.length(); i < digits; i++) {
            sb.append('0');
        }
        return sb.append(unscaled).toString();
    }

    private String readZoneDecimal(byte[] line, int offset) throws Exception {
        final int length = getLength();
        final String signType = getSignType();
        int first = offset;
        int last = offset + length - 1;
        boolean negative = false;
        // Separate-sign types take one byte out of the digit range, and any byte other than "-"
        // means positive. Embedded types compare the high nibble of the first or last byte with
        // the minus nibble, default 0x07, and that byte's low nibble is still read as a digit.
        if (StructuredTextConstants.SIGN_TYPE_FIRST_SINGLE.equals(signType)) {
            negative = "-".equals(new String(line, first++, 1, charsetName));
        } else if (StructuredTextConstants.SIGN_TYPE_LAST_SINGLE.equals(signType)) {
            negative = "-".equals(new String(line, last--, 1, charsetName));
        } else if (StructuredTextConstants.SIGN_TYPE_FIRST.equals(signType)) {
            negative = ((line[first] >> 4) & 0x0F) == nibble(model.getMinus(), 0x07);
        } else if (StructuredTextConstants.SIGN_TYPE_LAST.equals(signType)) {
            negative = ((line[last] >> 4) & 0x0F) == nibble(model.getMinus(), 0x07);
        }
        final StringBuilder digits = new StringBuilder();
        for (int i = first; i <= last; i++) {
            // Only the low nibble is the digit; the zone nibble is not checked, so any zone value
            // is accepted.
            final int digit = line[i] & 0x0F;
            if (digit > 9) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_NUMERIC,
                        new String[] { ByteUtil.getHexByteString(new String(line, offset, length, "ISO8859_1"),
                                "ISO8859_1") }));
            }
            digits.append((char) ('0' + digit));
        }
        // An empty digit run, which happens when a one-byte field holds only a separate sign,
        // reads as zero.
        return toDecimalString(digits.length() == 0 ? "0" : digits.toString(), negative);
    }

    private byte[] createZoneDecimal(String value, String charsetName) throws Exception {
        final int length = getLength();
        // The sign comes from the text itself, so for signed types "-0" writes a minus sign even
        // though every digit is zero.
        final boolean negative = value.trim().startsWith("-");
        final String signType = getSignType();
        // Example: length 3, zone default 0x03, value "42", no sign: the digits "042" become bytes
        // 0x30 0x34 0x32.
        final int nDigits = isSeparateSign() ? length - 1 : length;
        final String digits = toDigits(value, nDigits);
        final int zone = nibble(model.getZone(), 0x03);
        final byte[] field = new byte[length];
        int pos = StructuredTextConstants.SIGN_TYPE_FIRST_SINGLE.equals(signType) ? 1 : 0;
        for (int i = 0; i < nDigits; i++) {
            field[pos++] = (byte) ((zone << 4) | (digits.charAt(i) - '0'));
        }
        // The minus nibble defaults to 0x07 and the plus nibble defaults to the zone, so a
        // positive value with an embedded sign looks like an unsigned one.
        final int sign = negative ? nibble(model.getMinus(), 0x07) : nibble(model.getPlus(), zone);
        if (StructuredTextConstants.SIGN_TYPE_FIRST.equals(signType)) {
            // An embedded sign replaces the zone nibble of the first or last byte and keeps its
            // digit; with the last-byte type, "-42" turns the final 0x32 into 0x72.
            field[0] = (byte) ((sign << 4) | (field[0] & 0x0F));
        } else if (StructuredTextConstants.SIGN_TYPE_LAST.equals(signType)) {
            field[length - 1] = (byte) ((sign << 4) | (field[length - 1] & 0x0F));
        } else if (isSeparateSign()) {
            // Only the first byte of the encoded sign character is stored, so the charset must
            // encode "+" and "-" in one byte.
            final byte[] signByte = (negative ? "-" : "+").getBytes(charsetName);
            field[StructuredTextConstants.SIGN_TYPE_FIRST_SINGLE.equals(signType) ? 0 : length - 1] = signByte[0];
        }
        return field;
    }

    /** パック10進数。最後のニブルが符号で (符号なしの指定ではすべてが数字です)、残りが1ニブル1桁の数字です。 */
    private String readPackDecimal(byte[] line, int offset) throws Exception {
        final int length = getLength();
        final boolean signed = !StructuredTextConstants.SIGN_TYPE_NONE.equals(getSignType());
        // Each byte holds two nibbles, high nibble first. When signed, the last nibble is the
        // sign, so a 3-byte field holds 5 digits.
        final int nNibbles = length * 2;
        final StringBuilder digits = new StringBuilder();
        boolean negative = false;
        for (int i = 0; i < nNibbles; i++) {
            final int b = line[offset + i / 2];
            final int n = (i % 2 == 0) ? (b >> 4) & 0x0F : b & 0x0F;
            if (signed && i == nNibbles - 1) {
                // Any last nibble other than the minus nibble (default 0x0D) reads as positive, so
                // both 0x0C and 0x0F mean plus.
                negative = n == nibble(model.getMinus(), 0x0D);
            } else if (n > 9) {
                throw new StructuredTextParseException(StructuredTextI18N.getString(
                        StructuredTextLocalKeys.MSG_STRUCTUREDTEXT_PARSE_EXCEPTION_FIELD_NOT_NUMERIC,
                        new String[] { Integer.toHexString(n) }));
            } else {
                digits.append((char) ('0' + n));
            }
        }
        return toDecimalString(digits.toString(), negative);
    }

    private byte[] createPackDecimal(String value) throws Exception {
        final int length = getLength();
        final boolean signed = !StructuredTextConstants.SIGN_TYPE_NONE.equals(getSignType());
        final boolean negative = value.trim().startsWith("-");
        final int nNibbles = length * 2;
        // Example: length 3, signed, scale 0, "-123": the digits "00123" are followed by sign
        // 0x0D, giving nibbles 0 0 1 2 3 D and bytes 0x00 0x12 0x3D.
        final String digits = toDigits(value, signed ? nNibbles - 1 : nNibbles);
        final byte[] field = new byte[length];
        for (int i = 0; i < nNibbles; i++) {
            final int n;
            if (signed && i == nNibbles - 1) {
                n = negative ? nibble(model.getMinus(), 0x0D) : nibble(model.getPlus(), 0x0C);
            } else {
                n = digits.charAt(i) - '0';
            }
            // OR-ing is enough because the new array starts at zero and each nibble position is
            // written once.
            field[i / 2] |= (i % 2 == 0) ? (n << 4) : n;
        }
        return field;
    }
}
