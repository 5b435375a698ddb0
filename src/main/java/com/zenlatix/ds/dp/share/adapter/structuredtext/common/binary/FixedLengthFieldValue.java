/*
 * Holds one field's raw bytes along with its field type and the charset name that decodes them.
 * Writers read the bytes directly, while getFieldString decodes them with the stored charset.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.FieldValue;
import com.zenlatix.ds.dp.share.adapter.structuredtext.common.StructuredTextFieldType;

public final class FixedLengthFieldValue implements FieldValue {
	private final byte[] _data;
	private final String _charsetName;
	private final StructuredTextFieldType _type;

	public FixedLengthFieldValue(byte[] data, StructuredTextFieldType type,
			String charsetName) {
		_data = data;
		_type = type;
		_charsetName = charsetName;
	}

	public byte[] getData() {
		return _data;
	}

	public String getCharsetName() {
		return _charsetName;
	}

	public String getFieldString() throws Exception {
		return new String(_data, _charsetName);
	}

	public StructuredTextFieldType getType() {
		return _type;
	}

	@Override
	public String toString() {
		// Decodes with the platform default charset, not the stored one, so for other charsets the
		// text can differ from getFieldString.
		return new String(_data) + ", " + _type;
	}
}
