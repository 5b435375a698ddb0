/*
 * Field holding a String array, with a text form that joins elements by commas and escapes
 * backslashes and commas inside elements.
 */
package com.zenlatix.ds.gui.core.model.field;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

/**
 * 複数の文字列を扱う変数です。 文字列をコンマで区切って一つの文字列として表現します。
 * 
 */
public class StringArrayField extends Field {

	/**
	 * @param id
	 */
	public StringArrayField(String id) {
		super(id, new String[] {});
	}

	/**
	 * @param id
	 * @param copy
	 */
	public StringArrayField(String id, boolean copy) {
		super(id, new String[] {}, copy);
	}

	/**
	 * @see com.zenlatix.ds.gui.core.model.field.Field#getValueAsString()
	 */
	public String getValueAsString() {
		String[] strValues = getValue();
		// An empty array yields null rather than an empty string.
		if (strValues.length == 0) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0, size = strValues.length; i < size; i++) {
			sb.append(",");
			String s;
			// Backslashes are doubled before commas are escaped, so the backslashes added for
			// commas are not doubled again. Example: {"a,b", "c"} becomes "a\,b,c".
			s = strValues[i].replaceAll("\\\\", "\\\\\\\\");
			s = s.replaceAll(",", "\\\\,");
			sb.append(s);
		}
		return sb.length() == 0 ? "" : sb.toString().substring(1);
	}

	// コンマ区切りの文字列を分割して設定します。"\\" と "\," はエスケープとして扱います。
	public void setValueByString(String s) {
		// Null resets to an empty array, whereas an empty string yields an array with one empty
		// element.
		if (s == null) {
			super.setValueObject(new String[] {});
			return;
		}
		char array[] = s.toCharArray();
		List retv = new ArrayList();
		StringBuffer sb = new StringBuffer();
		for (int i = 0, size1 = array.length; i < size1; i++) {
			if (array[i] == '\\') {
				if (array[i + 1] == '\\') {
					sb.append('\\');
					i++;
				} else if (array[i + 1] == ',') {
					sb.append(',');
					i++;
				} else {
					// A backslash followed by anything other than a backslash or a comma is
					// rejected.
					throw new IllegalStateException("should not reach here.");
				}
			} else if (array[i] == ',') {
				retv.add(sb.toString());
				sb = new StringBuffer();
			} else {
				sb.append(array[i]);
			}
		}
		// The last segment is always added, so "a,b," yields three elements, the last one empty.
		retv.add(sb.toString());
		super.setValueObject((String[]) retv.toArray(new String[] {}));
	}

	/**
	 * @param newValue
	 */
	public void setValue(String[] newValue) {
		Assert.notNull(newValue, "source");
		String[] value = new String[newValue.length];
		// Copies the array so later changes to the caller's array do not alter the value; since
		// arrays compare by identity, every call counts as a change.
		System.arraycopy(newValue, 0, value, 0, newValue.length);
		super.setValueObject(value);
	}

	/**
	 * @return String[] 変数値
	 */
	public String[] getValue() {
		// Returns the stored array itself, not a copy.
		return (String[]) super.getValueObject();
	}
}
