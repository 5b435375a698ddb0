/*
 * Holds the attribute keys of a structured-text field and the ordered key lists built from them.
 * In the "absolute" lists, the position of a key is its table column, and the
 * FieldContainerTableModel subclasses map each key to its index in that order. The other lists
 * leave out the name key, and the option lists keep a smaller subset.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

public class FieldKeyInfo {
	/**
	 * Each value is the key under which a field attribute is stored, and the same string is the
	 * key in the table models' fieldAttrMap.
	 */
	static final String FIELD_NAME = "name"; //$NON-NLS-1$
	static final String FIELD_TYPE = "type"; //$NON-NLS-1$
	static final String TAG_VALUE = "tag"; //$NON-NLS-1$
	static final String DATE_FORMAT = "date_format"; //$NON-NLS-1$
	static final String LINK_ID = "link_id"; //$NON-NLS-1$
	static final String FIXED_ATTR = "fixed_attr"; //$NON-NLS-1$
	static final String FIELD_LENGTH = "length"; //$NON-NLS-1$
	static final String FIELD_START_POINT = "start_point"; //$NON-NLS-1$
	static final String FIELD_PATH = "path"; //$NON-NLS-1$
	static final String FIELD_JUSTIFICATION = "justification"; //$NON-NLS-1$
	static final String FIELD_REQUIRED = "required"; //$NON-NLS-1$
	static final String FIELD_PADDING = "padding"; //$NON-NLS-1$
	static final String FIELD_PADDING_MODE = "padding_mode"; //$NON-NLS-1$
	static final String SCALE = "scale"; //$NON-NLS-1$
	static final String SIGN_TYPE = "sign_type"; //$NON-NLS-1$
	static final String ZONE_NIBBLE = "zone_nibble"; //$NON-NLS-1$
	static final String PLUS_ZONE_NIBBLE = "plus_nibble"; //$NON-NLS-1$
	static final String MINUS_ZONE_NIBBLE = "minus_nibble"; //$NON-NLS-1$
	static final String FIELD_CHARSET = "charset"; //$NON-NLS-1$
	
	/**
	 * camelCase spellings of five of the attributes above; none of the lists in this class
	 * contains them.
	 */
	static final String COMPAT_DATE_FORMAT = "dateFormat"; //$NON-NLS-1$
	static final String COMPAT_SIGN_TYPE = "signType"; //$NON-NLS-1$
	static final String COMPAT_ZONE_NIBBLE = "zoneNibble"; //$NON-NLS-1$
	static final String COMPAT_PLUS_ZONE_NIBBLE = "plusZoneNibble"; //$NON-NLS-1$
	static final String COMPAT_MINUS_ZONE_NIBBLE = "minusZoneNibble"; //$NON-NLS-1$
	
	/**
	 * A new array is built on each call, so a caller may change it freely. The order is the
	 * fixed-length record table's column order: name at 0, start_point at 6 and minus_nibble at
	 * 14.
	 */
	static String[] getFixedlengthAbsoluteColumnKeys() {
		return new String[] {
				FIELD_NAME,
				FIELD_TYPE,
				TAG_VALUE,
				DATE_FORMAT,
				FIELD_CHARSET,
				FIELD_LENGTH,
				FIELD_START_POINT,
				FIELD_JUSTIFICATION,
				FIELD_PADDING_MODE,
				FIELD_PADDING,
				SCALE,
				ZONE_NIBBLE,
				SIGN_TYPE,
				PLUS_ZONE_NIBBLE,
				MINUS_ZONE_NIBBLE
		};
	}
	
	/**
	 * Same order without name and charset, so start_point is at index 4 here.
	 */
	static String[] getFixedlengthColumnKeys() {
		return new String[] {
				FIELD_TYPE,
				TAG_VALUE,
				DATE_FORMAT,
				FIELD_LENGTH,
				FIELD_START_POINT,
				FIELD_JUSTIFICATION,
				FIELD_PADDING_MODE,
				FIELD_PADDING,
				SCALE,
				ZONE_NIBBLE,
				SIGN_TYPE,
				PLUS_ZONE_NIBBLE,
				MINUS_ZONE_NIBBLE
		};
	}
	
	/**
	 * Equals the fixed-length absolute list with start_point removed, which is the same order
	 * FixedlengthFormatRootTableModel builds by skipping that key.
	 */
	static String[] getFixedlengthFormatAbsoluteColumnKeys() {
		return new String[] {
				FIELD_NAME,
				FIELD_TYPE,
				TAG_VALUE,
				DATE_FORMAT,
				FIELD_CHARSET,
				FIELD_LENGTH,
				FIELD_JUSTIFICATION,
				FIELD_PADDING_MODE,
				FIELD_PADDING,
				SCALE,
				ZONE_NIBBLE,
				SIGN_TYPE,
				PLUS_ZONE_NIBBLE,
				MINUS_ZONE_NIBBLE
		};
	}
	
	/**
	 * The format list without name and charset.
	 */
	static String[] getFixedlengthFormatColumnKeys() {
		return new String[] {
				FIELD_TYPE,
				TAG_VALUE,
				DATE_FORMAT,
				FIELD_LENGTH,
				FIELD_JUSTIFICATION,
				FIELD_PADDING_MODE,
				FIELD_PADDING,
				SCALE,
				ZONE_NIBBLE,
				SIGN_TYPE,
				PLUS_ZONE_NIBBLE,
				MINUS_ZONE_NIBBLE
		};
	}
	
	/**
	 * Only tag, date format, scale, and the nibble and sign keys; length, start point,
	 * justification and padding are left out.
	 */
	static String[] getFixedlengthOptionColumnKeys() {
		return new String[] {
				TAG_VALUE,
				DATE_FORMAT,
				SCALE,
				ZONE_NIBBLE,
				SIGN_TYPE,
				PLUS_ZONE_NIBBLE,
				MINUS_ZONE_NIBBLE
		};
	}
	
	/**
	 * Column order of the variable-length table, at indexes 0 to 3.
	 */
	static String[] getVariablelengthAbsoluteColumnKeys() {
		return new String[] {
				FIELD_NAME,
				FIELD_TYPE,
				TAG_VALUE,
				DATE_FORMAT
		};
	}
	
	static String[] getVariablelengthColumnKeys() {
		return new String[] {
				FIELD_TYPE,
				TAG_VALUE,
				DATE_FORMAT
		};
	}
	
	/**
	 * Same keys and order as getVariablelengthColumnKeys.
	 */
	static String[] getVariablelegnthFormatColumnKeys() {
		return new String[] {
				FIELD_TYPE,
				TAG_VALUE,
				DATE_FORMAT,
		};
	}
	
	/**
	 * The variable-length list reduced to tag and date format.
	 */
	static String[] getVariablelengthOptionColumnKeys() {
		return new String[] {
				TAG_VALUE,
				DATE_FORMAT
		};
	}
}
