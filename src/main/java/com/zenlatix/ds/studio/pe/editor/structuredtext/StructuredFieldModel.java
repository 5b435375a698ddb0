/*
 * Holds the editable properties of one field in a structured text layout as named model fields,
 * with a fixed-length and a variable-length variant chosen by createStructuredField. The base
 * class registers the name, type, charset, tag, date format and path fields. The fixed-length
 * variant registers its own length, position, justification, padding and numeric-sign fields,
 * which the base accessors reach by key through getField. Each variant supplies the column-key
 * lists the tables use to lay out its properties, and a validated name field rejects blank names
 * and the characters in INVALID_CHARS.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.gui.core.model.NamedClientModel;
import com.zenlatix.ds.gui.core.model.field.BooleanField;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.IntField;
import com.zenlatix.ds.gui.core.model.field.StringField;

public abstract class StructuredFieldModel extends ClientModel implements NamedClientModel{

	/**
	 * Values for attr. A new model starts at ATTR_FIXED_VALUE because an unassigned int member is
	 * 0, so isFixedAttr returns true until setAttr gives it another value.
	 */
	static final int ATTR_FIXED_VALUE = 0;
	static final int ATTR_VARIABLE_VALUE = 1;
	static final int ATTR_FORMAT_VALUE = 2;

	static final String BASE_NAME = Messages.getString("StructuredFieldModel.0"); //$NON-NLS-1$
	
	/**
	 * Characters a name may not contain. NameField both checks against them and lists them in its
	 * error message, so a character added here changes both.
	 */
	private static final char[] INVALID_CHARS = {'/' };
	private static final Status STATUS_EMPTY_NAME = new Status(Status.ERROR, 
			Messages.getString("StructuredFieldModel.1")); //$NON-NLS-1$
	/**
	 * Base-class initializers run before any subclass initializer, so these keys are registered
	 * for both variants.
	 */
	private final StringField fieldName = (StringField)addField(new NameField());
	private final StringField fieldType = (StringField)addField(new StringField("type")); //$NON-NLS-1$
	private final StringField fieldCharset = (StringField)addField(new StringField("charset")); //$NON-NLS-1$
	private final StringField tagValue = (StringField)addField(new StringField("tag")); //$NON-NLS-1$
	private final StringField dateFormat = (StringField)addField(new StringField("date_format")); //$NON-NLS-1$
	private final StringField path = (StringField)addField(new StringField("path")); //$NON-NLS-1$
	private int attr;
	private String linkID;
	
	/**
	 * Turns a table cell value into the string stored for the column key. For justification the
	 * Boolean becomes the key of the matching Justification. For sign_type an empty string stays
	 * "" and a SignTypes value gives its key. Any other column uses toString, so ("sign_type", "")
	 * yields "" and ("length", 8) yields "8".
	 */
	String getNodeValue(String columnKey, Object value) {
		if ("justification".equals(columnKey)) {//$NON-NLS-1$
			return Justification.toJustification(
					((Boolean)value).booleanValue()).getKey();	  
		}
		if ("sign_type".equals(columnKey)) {//$NON-NLS-1$
			return "".equals(value.toString()) ? "" : ((SignTypes)value).getKey();//$NON-NLS-1$ //$NON-NLS-2$
		}
		return value.toString();  	
	}
	
	/**
	 * Maps the text type to a variant; any other string, including null, reaches the
	 * IllegalArgumentException.
	 */
	static StructuredFieldModel createStructuredField(String type) {
		if ("fixedLength".equals(type)) {	 //$NON-NLS-1$
			return new FixedlengthField();
		} else if ("variableLength".equals(type)) {	 //$NON-NLS-1$
			return new VariablelengthField();
		} 
		throw new IllegalArgumentException("Unsupported WizardType.: type=" + type); //$NON-NLS-1$
	}
	
	/**
	 * Looks the field up by key on each call. Of the two variants, only FixedlengthField registers
	 * length, start_point, padding_mode, padding, required, justification, scale, sign_type and
	 * the three nibble keys; VariablelengthField registers none of them.
	 */
	int getLength() {
		return ((IntField)getField("length")).getValue(); //$NON-NLS-1$
	}
	
	void setLength(int length) {
		((IntField)getField("length")).setValue(length); //$NON-NLS-1$
	}
	
	public String getName() {
		return fieldName.getValue();
	}
	
	public void setName(String name) {
		fieldName.setValue(name);
	}
	
	/**
	 * An empty string stored here is reported as null, meaning no type chosen; any other value is
	 * cast to FieldTypes.
	 */
	FieldTypes getType() {
		Object value = fieldType.getValueObject();
		return "".equals(value) ? null : (FieldTypes)value; //$NON-NLS-1$
	}
	
	void setType(FieldTypes type) {
		fieldType.setValueObject(type);
	}	
	
	String getCharset() {
		return fieldCharset.getValue();
	}
	
	void setCharset(String charset) {
		fieldCharset.setValue(charset);
	}
	
	int getStartPoint() {
		return ((IntField)getField("start_point")).getValue(); //$NON-NLS-1$
	}
	
	void setStartPoint(int startPoint) {
		((IntField)getField("start_point")).setValue(startPoint); //$NON-NLS-1$
	}
	
	String getPaddingMode() {
		return ((StringField)getField("padding_mode")).getValueAsString(); //$NON-NLS-1$
	}
	
	void setPaddingMode(String paddingMode) {
		((StringField)getField("padding_mode")).setValueByString(paddingMode); //$NON-NLS-1$
	}
	
	String getPadding() {
		return ((StringField)getField("padding")).getValueAsString(); //$NON-NLS-1$
	}
	
	void setPadding(String padding) {
		((StringField)getField("padding")).setValueByString(padding); //$NON-NLS-1$
	}	
	
	boolean isRequired() {
		return ((BooleanField)getField("required")).getValue(); //$NON-NLS-1$
	}
	
	void setRequired(boolean required) {
		((BooleanField)getField("required")).setValue(required); //$NON-NLS-1$
	}
	
	boolean isRightJustification() {
		return ((BooleanField)getField("justification")).getValue(); //$NON-NLS-1$
	}
	
	void setRightJustification(boolean rightJustification) {
		((BooleanField)getField("justification")).setValue(rightJustification); //$NON-NLS-1$
	}
	

	String getTagValue() {
			return tagValue.getValue();
	}
	
	void setTagValue(String tag) {
		tagValue.setValue(tag);
	}
			
	String getDateFormat() {
		return dateFormat.getValue();
	}
	
	void setDateFormat(String value) {
		dateFormat.setValue(value);
	}
	
	/**
	 * Unlike getType, an empty value maps to SignTypes.NONE rather than null, so callers can
	 * compare the result against NONE directly.
	 */
	SignTypes getSignType() {
		Object value = ((StringField)getField("sign_type")).getValueObject(); //$NON-NLS-1$
		return "".equals(value) ? SignTypes.NONE : (SignTypes)value; //$NON-NLS-1$
	}
	
	void setSignType(SignTypes signType) {
		((StringField)getField("sign_type")).setValueObject(signType); //$NON-NLS-1$
	}

	int getScale() {
		return ((IntField)getField("scale")).getValue(); //$NON-NLS-1$
	}
	
	void setScale(int scale) {
		((IntField)getField("scale")).setValue(scale); //$NON-NLS-1$
	}
	
	String getZoneNibble() {
		return ((StringField)getField("zone_nibble")).getValueAsString(); //$NON-NLS-1$
	}

	void setZoneNibble(String zoneNibble) {
		((StringField)getField("zone_nibble")).setValueByString(zoneNibble); //$NON-NLS-1$
	}
	
	String getPlusZoneNibble() {
		return ((StringField)getField("plus_nibble")).getValueAsString(); //$NON-NLS-1$
	}
	
	void setPlusZoneNibble(String plusZoneNibble) {
		((StringField)getField("plus_nibble")).setValueByString(plusZoneNibble); //$NON-NLS-1$
	}
	
	String getMinusZoneNibble() {
		return ((StringField)getField("minus_nibble")).getValueAsString(); //$NON-NLS-1$
	}
	
	void setMinusZoneNibble(String minusZoneNibble) {
		((StringField)getField("minus_nibble")).setValueByString(minusZoneNibble); //$NON-NLS-1$
	}
	
	/**
	 * Each variant returns its lists from FieldKeyInfo; getOptionColumnKeys feeds
	 * StructuredFieldTable.getOptionTypeIndexes.
	 */
	abstract String[] getAbsoluteColumnKeys();
	abstract String[] getFormatAbsoluteColumnKeys();
	abstract String[] getFormatColumnKeys();
	abstract String[] getColumnKeys();
	abstract String[] getOptionColumnKeys();
	
	
	/**
	 * Fixed-length variant that adds the positional, padding and numeric fields the base key-based
	 * accessors look up.
	 */
	private static class FixedlengthField extends StructuredFieldModel {
		private final IntField fieldLength = (IntField)addField(new IntField("length")); //$NON-NLS-1$
		private final IntField fieldStartPoint = (IntField)addField(new IntField("start_point")); //$NON-NLS-1$
		private final BooleanField rightJustification = 
			(BooleanField)addField(new BooleanField("justification")); //$NON-NLS-1$
		private final BooleanField required = (BooleanField)addField(new BooleanField("required")); //$NON-NLS-1$
		private final StringField paddingMode = (StringField)addField(new StringField("padding_mode"));//$NON-NLS-1$
		private final StringField padding = (StringField)addField(new StringField("padding")); //$NON-NLS-1$
		private final IntField scale = (IntField)addField(new IntField("scale")); //$NON-NLS-1$
		private final StringField zoneNibble = (StringField)addField(new StringField("zone_nibble")); //$NON-NLS-1$
		private final StringField signType = (StringField)addField(new StringField("sign_type")); //$NON-NLS-1$		
		private final StringField plusZoneNibble = (StringField)addField(new StringField("plus_nibble")); //$NON-NLS-1$
		private final StringField minusZoneNibble = (StringField)addField(new StringField("minus_nibble")); //$NON-NLS-1$
		
			
		/**
		 * Field initializers have already run when this body executes, so the justification field
		 * exists here; fixed-length fields start right-justified.
		 */
		FixedlengthField() {
			setRightJustification(true);
		}

		@Override
		String[] getAbsoluteColumnKeys() {
			return FieldKeyInfo.getFixedlengthAbsoluteColumnKeys();
		}

		@Override
		String[] getColumnKeys() {
			return FieldKeyInfo.getFixedlengthColumnKeys();
		}
		
		@Override
		String[] getFormatAbsoluteColumnKeys() {
			return FieldKeyInfo.getFixedlengthFormatAbsoluteColumnKeys();
		}		
		
		@Override
		String[] getFormatColumnKeys() {
			return FieldKeyInfo.getFixedlengthFormatColumnKeys();
		}
		
		@Override
		String[] getOptionColumnKeys() {
			return FieldKeyInfo.getFixedlengthOptionColumnKeys();
		}
	}
	
	/**
	 * Variable-length variant with no fields of its own; its format absolute keys are the same
	 * list as its absolute keys.
	 */
	private static class VariablelengthField extends StructuredFieldModel {
		VariablelengthField() {
		}
		@Override
		String[] getAbsoluteColumnKeys() {
			return FieldKeyInfo.getVariablelengthAbsoluteColumnKeys();
		}
		@Override
		String[] getColumnKeys() {
			return FieldKeyInfo.getVariablelengthColumnKeys();
		}
		@Override
		String[] getFormatColumnKeys() {
			return FieldKeyInfo.getVariablelegnthFormatColumnKeys();
		}
		@Override
		String[] getOptionColumnKeys() {
			return FieldKeyInfo.getVariablelengthOptionColumnKeys();
		}
		@Override
		String[] getFormatAbsoluteColumnKeys() {
			return FieldKeyInfo.getVariablelengthAbsoluteColumnKeys();	
		}
	}
	
	/**
	 * Name field whose status starts as the empty-name error, so a new model stays in error until
	 * a non-blank name is accepted.
	 */
	private static class NameField extends StringField {
		NameField() {
			super("name"); //$NON-NLS-1$
			setStatus(STATUS_EMPTY_NAME);
			addFieldValueValidator(new FieldValueValidator() {
				// Checks run in order. A null or whitespace-only value gives the empty-name
				// status, and a value containing any INVALID_CHARS character gives an error that
				// names those characters. Anything else goes to the inherited validation. For
				// example, "a/b" fails with the invalid-character message and "  " fails as empty.
				public Status validate(Object newValue) {
					String newStrValue = (String)newValue;
					if (newStrValue==null || newStrValue.trim().equals("")) { //$NON-NLS-1$
						return STATUS_EMPTY_NAME;
					}
					if (containsInvalidChar(newStrValue)) {
						return new Status(Status.ERROR, Messages.getString("StructuredFieldModel.4")+getInvalidCharString()); //$NON-NLS-1$
					}
					return super.validate(newValue);
				}
			});
		}
		private String getInvalidCharString(){
			StringBuilder sb = new StringBuilder();
			for(char invalidCh : INVALID_CHARS){
				sb.append(invalidCh);
			}
			return sb.toString();
		}
		/**
		 * Compares every character with every entry of INVALID_CHARS and stops at the first match.
		 */
		private boolean containsInvalidChar(String strValue){
			for(char ch : strValue.toCharArray()){
				for(char invalidCh : INVALID_CHARS){
					if(ch == invalidCh){
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Drops everything before the first '/' of the model's path string and keeps the slash, so
	 * "root/rec/f" becomes "/rec/f"; a path with no slash is returned whole.
	 */
	String getAbsolutePath() {
		String path = ClientModelUtil.getPathString(this);
		int slashIndex = path.indexOf("/"); //$NON-NLS-1$
		return slashIndex == -1 ? path : path.substring(slashIndex);
	}
	
	void setStructuredFieldPath(String path) {
		this.path.setValue(path);
	}
	
	String getStructuredFieldPath() {
		return path.getValue();
	}
	
	/**
	 * attr and linkID are plain members outside the registered field set; linkID starts as null
	 * until registerLinkID sets it.
	 */
	void setAttr(int attr) {
		this.attr = attr;
	}

	int getAttr() {
		return this.attr;
	}
	
	boolean isFixedAttr() {
		return ATTR_FIXED_VALUE == attr;
	}
	
	void registerLinkID(String linkID) {
		this.linkID = linkID;
	}
	
	String getLinkID() {
		return this.linkID;
	}
	
	/**
	 * Accepts the empty string, meaning no nibble, or exactly four characters that are each '0' or
	 * '1'. "1100" passes, "110" fails on length, and "1102" fails on its last character.
	 */
	static boolean validateNibble(String value) {
		if ("".equals(value)) { //$NON-NLS-1$
			return true;
		}
		char[] nibble = value.toCharArray();

		if (nibble.length != 4) {
			return false;
		}
		for (char n : nibble) {
			if (n != '0' && n != '1') {
				return false;
			}
		}
		return true;
	}	
}
