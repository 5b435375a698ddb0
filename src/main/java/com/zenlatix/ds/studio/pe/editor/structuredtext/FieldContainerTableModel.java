/*
 * Adapts the field children of a structured-text container to a table of editable cells, with one
 * row per StructuredFieldModel child and one column per field attribute. The static factory picks
 * one of three private subclasses from the text type and the format flag. Each subclass supplies
 * its own column count, parent-model check and key-to-column map, and the base constructor fills
 * that map by calling initFieldAttrMap. Reads and writes both fetch the parent's current children
 * again, pick the row, and pass the cell to getFieldModelAttr or setFieldModelAttr, which convert
 * between display values and model values. Edits that fail a check are reported through the
 * exception handler instead of being stored.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.field.Field;

import java.util.HashMap;
import java.util.Map;

public abstract class FieldContainerTableModel extends
		RecordFieldCommonTableModel {
	/**
	 * Columns 0 to 3 are shared by all three table layouts; the fixed-length subclasses number
	 * their further columns from 4.
	 */
	public static final int COLUMN_INDEX_FIELD_NAME = 0;
	public static final int COLUMN_INDEX_TYPE = 1;
	public static final int COLUMN_INDEX_TAG = 2;
	public static final int COLUMN_INDEX_DATE_FORMAT = 3;
	
	/**
	 * Filled once, from the constructor, by the subclass's initFieldAttrMap; the keys are
	 * FieldKeyInfo attribute keys.
	 */
	private final Map<String,Integer> fieldAttrMap = new HashMap<String,Integer>();	// <name, column indexer>
	private final FieldContainerModel fieldContainer;
	
	/**
	 * Receives error reports from cell edits; it is null until setExceptionHandler is called, and
	 * validateName checks for that before reporting.
	 */
	protected ExceptionHandler exceptionHandler;
	
	/**
	 * A null container is rejected through Assert before anything else. initFieldAttrMap runs
	 * here, inside the base constructor, so an override runs before the subclass constructor body
	 * and must not rely on subclass instance fields; fieldAttrMap already exists at that point
	 * because its initializer runs first.
	 */
	public FieldContainerTableModel(FieldContainerModel fieldContainer) {
		Assert.notNull(fieldContainer, "FieldContainerModel");
		this.fieldContainer = fieldContainer;
		initFieldAttrMap();
	}

	/**
	 * Must register each column key with its column index through putFieldAttr.
	 */
	protected abstract void initFieldAttrMap();
	
	/**
	 * Returns the container whose StructuredFieldModel children form the table rows; the
	 * fixed-length subclasses throw IllegalStateException when the container is not the kind they
	 * handle.
	 */
	protected abstract ClientContainerModel getParentModel();
	
	/**
	 * textType is compared case-sensitively. Example: ("fixedLength", true) gives the 14-column
	 * format-root table, ("fixedLength", false) gives the 15-column record table, and
	 * "variableLength" gives the 4-column table whatever isFormat is; any other value, including
	 * null, throws IllegalArgumentException.
	 */
	public static FieldContainerTableModel createFieldContainerTableModel(
			FieldContainerModel fieldContainer, String textType, boolean isFormat) {
		if ("fixedLength".equals(textType)) {
			if (isFormat) {
				return new FixedlengthFormatRootTableModel(fieldContainer);
			} else {
				return new FixedlengthStructuredRecordTableModel(fieldContainer);
			}
		} else if ("variableLength".equals(textType)) {
			return new VariablelengthRecordTableModel(fieldContainer);
		} else {
			throw new IllegalArgumentException("Not supported text type.:" + textType);
		}
	}
	
	public FieldContainerModel getFieldContainerModel() {
		return this.fieldContainer;
	}
	
	
	/**
	 * The map value is unboxed to int, so a key that was never registered throws
	 * NullPointerException; for example, the format-root table skips "start_point", so looking up
	 * that key there fails.
	 */
	public int getFieldAttr(String key) {
		return this.fieldAttrMap.get(key);
	}
	
	protected void putFieldAttr(String fieldKey,Integer fieldAttr) {
		this.fieldAttrMap.put(fieldKey, fieldAttr);
	}
	
	protected void setExceptionHandler(final ExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}
	
	/**
	 * Returns false when any StructuredFieldModel child of the parent already has exactly this
	 * name (case-sensitive equals), and reports an error only if a handler is set. The field being
	 * renamed is among those children, which is why callers skip this check when the new name
	 * equals the current one.
	 */
	protected boolean validateName(final String name) {
		final ClientContainerModel parent = getParentModel();
		final StructuredFieldModel[] fields = parent.getChildren(StructuredFieldModel.class);
		for (final StructuredFieldModel field : fields) {
			if (field.getName().equals(name)) {
				if (exceptionHandler != null) {
					exceptionHandler.error(Messages.getString("FieldContainerTableModel.2"), Messages.getString("FieldContainerTableModel.3")); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return false;
			}
		}
		return true;
	}

	/**
	 *  nibble は、"0000" ~ "1111" であること（"" も許可）
	 */
	protected boolean validateNibble(final String value) {
		if ("".equals(value)) { //$NON-NLS-1$
			return true;
		}
		// Example: "1010" passes, "101" fails on length, and "10a0" fails on its third char. A
		// null cell becomes "null" through String.valueOf in the setters, and that fails at its
		// first char.
		final char[] nibble = value.toCharArray();
		if (nibble.length != 4) {
			return false;
		}
		for (final char n : nibble) {
			if (n != '0' && n != '1') {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Common base of the two fixed-length tables; it only declares the attribute get/set pair, and
	 * each subclass implements its own column layout.
	 */
	private static abstract class FixedlengthFieldContainerTableModel extends FieldContainerTableModel {

		public FixedlengthFieldContainerTableModel(FieldContainerModel fieldContainer) {
			super(fieldContainer);
		}

		/**
		 * FieldModel の属性値を取得する。columnIndex は、
		 * {@link #initFieldAttrMap()} で FieldModel で持つ key とのマッピングを設定し、
		 * {@link #getFieldAttr(String)} で取得する。
		 * 特別に加工が必要な属性は、ここで加工する必要がある。
		 */
		public abstract Object getFieldModelAttr(StructuredFieldModel model, int columnIndex);

		/**
		 * FieldModel に属性値を設定する。columnIndex は、
		 * {@link #initFieldAttrMap()} で FieldModel で持つ key とのマッピングを設定し、
		 * {@link #getFieldAttr(String)} で取得する。
		 * 値の加工や型変換が必要な属性は、ここで加工や型変換を行う必要がある。
		 */
		public abstract void setFieldModelAttr(StructuredFieldModel model, Object aValue, int columnIndex);
		
	}
	
	/**
	 * Table for fixed-length record fields, whose parent must be a StructuredRecordModel: 15
	 * columns, with the start point at column 6.
	 */
	private static class FixedlengthStructuredRecordTableModel extends FixedlengthFieldContainerTableModel {
		/**
		 * Matches the 15 keys of FieldKeyInfo.getFixedlengthAbsoluteColumnKeys, which
		 * initFieldAttrMap maps to 0 through 14.
		 */
		private static final int COLUMN_COUNT = 15;
		
		public static final int COLUMN_INDEX_CHARSET = 4;
		public static final int COLUMN_INDEX_LENGTH = 5;
		public static final int COLUMN_INDEX_START_POINT = 6;
		public static final int COLUMN_INDEX_JUSTIFICATION = 7;
		public static final int COLUMN_INDEX_PADDING_MODE = 8;
		public static final int COLUMN_INDEX_PADDING = 9;
		public static final int COLUMN_INDEX_SCALE = 10;
		public static final int COLUMN_INDEX_ZONE_NIBBLE = 11;
		public static final int COLUMN_INDEX_SIGN_TYPE = 12;
		public static final int COLUMN_INDEX_PLUS_NIBBLE = 13;
		public static final int COLUMN_INDEX_MINUS_NIBBLE = 14;
		
		FixedlengthStructuredRecordTableModel(FieldContainerModel record) {
			super(record);
		}
		
		/**
		 * Counted from the parent's children on each call, so the row count follows additions and
		 * removals without any caching.
		 */
		public int getRowCount() {
			return getParentModel().getChildren(StructuredFieldModel.class).length;
		}
		
		public int getColumnCount() {
			return COLUMN_COUNT;
		}
		
		/**
		 * Children are fetched again here, so rowIndex refers to the parent's current order of
		 * StructuredFieldModel children.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			final StructuredFieldModel[] fields = getParentModel().getChildren(StructuredFieldModel.class);
			if (fields.length < rowIndex) {
				throw new IllegalStateException("Invalid rowIndex: " + rowIndex + ", length of fields=" + fields.length);
			}
			
			final StructuredFieldModel field = fields[rowIndex];
			return getFieldModelAttr(field, columnIndex);
		}
		
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			final StructuredFieldModel[] fields = getParentModel().getChildren(StructuredFieldModel.class);
			if (fields.length < rowIndex) {
				throw new IllegalStateException("Invalid rowIndex: " + rowIndex + ", length of fields=" + fields.length);
			}
			
			final StructuredFieldModel field = fields[rowIndex];
			setFieldModelAttr(field, aValue, columnIndex);
		}

		@Override
		public Object getFieldModelAttr(StructuredFieldModel model, int columnIndex) {
			// The column index picks a key by position in the model's own key array; that key
			// names the Field whose value object becomes the cell value.
			final String[] columnKeys = model.getAbsoluteColumnKeys();
			if (columnKeys.length < columnIndex) {
				throw new IllegalArgumentException("Invalid columnIndex. columnIndex is larger than columnKey length.: " //$NON-NLS-1$
						+ "columnIndex=" + columnIndex + ", columnKeyLength=" + columnKeys.length); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			final Field field = model.getField(columnKeys[columnIndex]);
			final Object fieldValue = field.getValueObject(); 
			// Two columns are converted for display: an unset charset (null or empty) shows as
			// FIELD_CHARSET_NONE, and the Boolean right-justification flag shows as
			// Justification's display name. All other columns are returned as stored.
			switch (columnIndex) {
			case COLUMN_INDEX_CHARSET:
				if (fieldValue == null || "".equals(fieldValue)) { //$NON-NLS-1$
					return StructuredTextConstants.FIELD_CHARSET_NONE;
				}
				break;
			case COLUMN_INDEX_JUSTIFICATION:
				return Justification.toDispName((Boolean)fieldValue);
			}
			return fieldValue;
		}

		@Override
		public void setFieldModelAttr(StructuredFieldModel field, Object aValue, int columnIndex) {
			// String.valueOf turns a null cell into "null". The columns that need typed values
			// (type and sign type) cast aValue itself instead, and throw ClassCastException on any
			// other type.
			final String value = String.valueOf(aValue);
			switch (columnIndex) {
			case COLUMN_INDEX_FIELD_NAME:
				// Entering the current name again changes nothing; without this early exit,
				// validateName would find the field itself and report a duplicate.
				if (field.getName().equals(value)) {
					break;
				}
				if (validateName(value)) {
					field.setName(value);
				}
				break;
			case COLUMN_INDEX_TYPE:
				field.setType((FieldTypes)aValue);
				break;
			case COLUMN_INDEX_TAG:
				field.setTagValue(value);
				break;
			case COLUMN_INDEX_DATE_FORMAT:
				field.setDateFormat(value);
				break;
			case COLUMN_INDEX_CHARSET:
				// Charset applies only to string and tag types. Choosing FIELD_CHARSET_NONE stores
				// null, which reverses the display mapping in getFieldModelAttr.
				if (FieldTypes.isString(field.getType()) || FieldTypes.isTag(field.getType())) {
					if (StructuredTextConstants.FIELD_CHARSET_NONE.equals(value)) {
						field.setCharset(null);
					} else {
						field.setCharset(value);
					}
				} else {
					exceptionHandler.error(Messages.getString("FieldContainerTableModel.12"), "文字セットは [文字列], [タグ] 型以外の型では指定できません。"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			case COLUMN_INDEX_LENGTH:
				// An empty cell leaves the length unchanged. A non-numeric one, such as "12a", is
				// caught and reported, and the length keeps its old value.
				if (!"".equals(value)) { //$NON-NLS-1$
					try {
						field.setLength(Integer.parseInt(value));
					} catch (Exception e) {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.12"), Messages.getString("FieldContainerTableModel.13"), e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			case COLUMN_INDEX_START_POINT:
				// A non-numeric or empty value throws NumberFormatException out of this method
				// rather than being reported through the handler.
				field.setStartPoint(Integer.parseInt(value));
				break;
			case COLUMN_INDEX_JUSTIFICATION:
				// Receives the display name shown by getFieldModelAttr and converts it back to the
				// Boolean flag.
				field.setRightJustification(Justification.isRight(value));
				break;
			case COLUMN_INDEX_PADDING_MODE:
				field.setPaddingMode(value);
				break;
			case COLUMN_INDEX_PADDING:
				field.setPadding(value);
				break;
			case COLUMN_INDEX_SCALE:
				// Scale is applied only to packed and zoned decimals; for other types the edit is
				// dropped without a report. A parse failure is reported through the handler.
				if (FieldTypes.isPackedDecimal(field.getType()) || FieldTypes.isZoneDecimal(field.getType())) {
					try {
						field.setScale(Integer.parseInt(value));
					} catch (Exception e) {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.17"), Messages.getString("FieldContainerTableModel.18"), e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			case COLUMN_INDEX_ZONE_NIBBLE:
				// The zone nibble is stored only for zoned decimals, and only when it passes
				// validateNibble.
				if (FieldTypes.isZoneDecimal(field.getType())) {
					if (validateNibble(value)) {
						field.setZoneNibble(value);
					} else {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.15"), Messages.getString("FieldContainerTableModel.16")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			case COLUMN_INDEX_SIGN_TYPE:
				// Sign type is stored only for packed and zoned decimals; for other types the edit
				// is ignored.
				if (FieldTypes.isPackedDecimal(field.getType()) || FieldTypes.isZoneDecimal(field.getType())) {
					field.setSignType((SignTypes) aValue);
				}
				break;
			case COLUMN_INDEX_PLUS_NIBBLE:
				// Plus and minus nibbles are edited only while the sign type is anything other
				// than SignTypes.NONE, compared by reference, and both go through validateNibble
				// like the zone nibble.
				if (SignTypes.NONE != field.getSignType()) {
					if (validateNibble(value)) {
						field.setPlusZoneNibble(value);
					} else {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.19"), Messages.getString("FieldContainerTableModel.20")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			case COLUMN_INDEX_MINUS_NIBBLE:
				if (SignTypes.NONE != field.getSignType()) {
					if (validateNibble(value)) {
						field.setMinusZoneNibble(value);
					} else {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.21"), Messages.getString("FieldContainerTableModel.22")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			// Any index outside 0 to 14 is rejected.
			default:
				throw new IllegalArgumentException("Invalid column index.: " + columnIndex); //$NON-NLS-1$
			}
		}
		
		@Override
		protected void initFieldAttrMap() {
			int columnIndex = 0;
			for (final String columnKey : FieldKeyInfo.getFixedlengthAbsoluteColumnKeys()) {
				putFieldAttr(columnKey, columnIndex++);
			}
		}
		
		@Override
		protected ClientContainerModel getParentModel() {
			if (this.getFieldContainerModel() instanceof StructuredRecordModel) {
				return (StructuredRecordModel)this.getFieldContainerModel();
			}
			throw new IllegalStateException("Invalid table model.:" + this.getFieldContainerModel());
		}
	}
	
	/**
	 * Table for fixed-length format-root fields, whose parent must be a FormatRootModel. It uses
	 * the record layout without the start-point column, so from justification on every index is
	 * one lower than in FixedlengthStructuredRecordTableModel.
	 */
	private static class FixedlengthFormatRootTableModel extends FixedlengthFieldContainerTableModel {
		/**
		 * One less than the record table because the start point is left out.
		 */
		private static final int COLUMN_COUNT = 14;
		public static final int COLUMN_INDEX_CHARSET = 4;
		public static final int COLUMN_INDEX_LENGTH = 5;
		public static final int COLUMN_INDEX_JUSTIFICATION = 6;
		public static final int COLUMN_INDEX_PADDING_MODE = 7;
		public static final int COLUMN_INDEX_PADDING = 8;
		public static final int COLUMN_INDEX_SCALE = 9;
		public static final int COLUMN_INDEX_ZONE_NIBBLE = 10;
		public static final int COLUMN_INDEX_SIGN_TYPE = 11;
		public static final int COLUMN_INDEX_PLUS_NIBBLE = 12;
		public static final int COLUMN_INDEX_MINUS_NIBBLE = 13;
		
		FixedlengthFormatRootTableModel(FieldContainerModel root) {
			super(root);
		}
		
		public int getRowCount() {
			return getParentModel().getChildren(StructuredFieldModel.class).length;
		}
		
		public int getColumnCount() {
			return COLUMN_COUNT;
		}
		
		public Object getValueAt(int rowIndex, int columnIndex) {
			final StructuredFieldModel[] fields = getParentModel().getChildren(StructuredFieldModel.class);
			if (fields.length < rowIndex) {
				throw new IllegalStateException("Invalid rowIndex: " + rowIndex + ", length of fields=" + fields.length);
			}
			
			final StructuredFieldModel field = fields[rowIndex];
			return getFieldModelAttr(field, columnIndex);
		}
		
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			final StructuredFieldModel[] fields = getParentModel().getChildren(StructuredFieldModel.class);
			if (fields.length < rowIndex) {
				throw new IllegalStateException("Invalid rowIndex: " + rowIndex + ", length of fields=" + fields.length);
			}
			
			final StructuredFieldModel field = fields[rowIndex];
			setFieldModelAttr(field, aValue, columnIndex);
		}

		@Override
		public Object getFieldModelAttr(StructuredFieldModel model, int columnIndex) {
			// Uses the format key array, whose positions match the 14 columns here rather than the
			// 15 of the record table.
			final String[] columnKeys = model.getFormatAbsoluteColumnKeys();
			if (columnKeys.length < columnIndex) {
				throw new IllegalArgumentException("Invalid columnIndex. columnIndex is larger than columnKey length.: " //$NON-NLS-1$
						+ "columnIndex=" + columnIndex + ", columnKeyLength=" + columnKeys.length); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			final Field field = model.getField(columnKeys[columnIndex]);
			final Object fieldValue = field.getValueObject(); 
			// Same display conversion as the record table, but justification is column 6 here.
			switch (columnIndex) {
			case COLUMN_INDEX_CHARSET:
				if (fieldValue == null || "".equals(fieldValue)) { //$NON-NLS-1$
					return StructuredTextConstants.FIELD_CHARSET_NONE;
				}
				break;
			case COLUMN_INDEX_JUSTIFICATION:
				return Justification.toDispName((Boolean)fieldValue);
			}
			return fieldValue;
		}

		@Override
		public void setFieldModelAttr(StructuredFieldModel field, Object aValue, int columnIndex) {
			final String value = String.valueOf(aValue);
			// Same rules as the record table's setter, except that there is no start-point case;
			// index 6 is justification.
			switch (columnIndex) {
			case COLUMN_INDEX_FIELD_NAME:
				if (field.getName().equals(value)) {
					break;
				}
				if (validateName(value)) {
					field.setName(value);
				}
				break;
			case COLUMN_INDEX_TYPE:
				field.setType((FieldTypes)aValue);
				break;
			case COLUMN_INDEX_TAG:
				field.setTagValue(value);
				break;
			case COLUMN_INDEX_DATE_FORMAT:
				field.setDateFormat(value);
				break;
			case COLUMN_INDEX_CHARSET:
				if (FieldTypes.isString(field.getType()) || FieldTypes.isTag(field.getType())) {
					if (StructuredTextConstants.FIELD_CHARSET_NONE.equals(value)) {
						field.setCharset(null);
					} else {
						field.setCharset(value);
					}
				} else {
					exceptionHandler.error(Messages.getString("FieldContainerTableModel.12"), "文字セットは [文字列], [タグ] 型以外の型では指定できません。"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			case COLUMN_INDEX_LENGTH:
				if (!"".equals(value)) { //$NON-NLS-1$
					try {
						field.setLength(Integer.parseInt(value));
					} catch (Exception e) {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.32"), Messages.getString("FieldContainerTableModel.33"), e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			case COLUMN_INDEX_JUSTIFICATION:
				field.setRightJustification(Justification.isRight(value));
				break;
			case COLUMN_INDEX_PADDING_MODE:
				field.setPaddingMode(value);
				break;
			case COLUMN_INDEX_PADDING:
				field.setPadding(value);
				break;
			case COLUMN_INDEX_SCALE:
				if (FieldTypes.isPackedDecimal(field.getType()) || FieldTypes.isZoneDecimal(field.getType())) {
					try {
						field.setScale(Integer.parseInt(value));
					} catch (Exception e) {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.37"), Messages.getString("FieldContainerTableModel.38"), e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			case COLUMN_INDEX_ZONE_NIBBLE:
				if (FieldTypes.isZoneDecimal(field.getType())) {
					if (validateNibble(value)) {
						field.setZoneNibble(value);
					} else {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.35"), Messages.getString("FieldContainerTableModel.36")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			case COLUMN_INDEX_SIGN_TYPE:
				if (FieldTypes.isPackedDecimal(field.getType()) || FieldTypes.isZoneDecimal(field.getType())) {
					field.setSignType((SignTypes) aValue);
				}
				break;
			case COLUMN_INDEX_PLUS_NIBBLE:
				if (SignTypes.NONE != field.getSignType()) {
					if (validateNibble(value)) {
						field.setPlusZoneNibble(value);
					} else {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.39"), Messages.getString("FieldContainerTableModel.40")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			case COLUMN_INDEX_MINUS_NIBBLE:
				if (SignTypes.NONE != field.getSignType()) {
					if (validateNibble(value)) {
						field.setMinusZoneNibble(value);
					} else {
						exceptionHandler.error(Messages.getString("FieldContainerTableModel.41"), Messages.getString("FieldContainerTableModel.42")); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
				break;
			default:
				// Any index outside 0 to 13 is rejected.
				throw new IllegalArgumentException("Invalid column index.: " + columnIndex); //$NON-NLS-1$
			}
		}
		
		@Override
		protected void initFieldAttrMap() {
			int columnIndex = 0;
			for (final String columnKey : FieldKeyInfo.getFixedlengthAbsoluteColumnKeys()) {
				// Skipping start_point without advancing columnIndex moves each later key down by
				// one: "length" gets 5, "justification" gets 6 and "minus_nibble" gets 13,
				// matching COLUMN_COUNT.
				if (FieldKeyInfo.FIELD_START_POINT.equals(columnKey)) {
					continue;
				}
				putFieldAttr(columnKey, columnIndex++);
			}
		}
		
		@Override
		protected ClientContainerModel getParentModel() {
			// Only a FormatRootModel is accepted; other containers throw IllegalStateException.
			if (this.getFieldContainerModel() instanceof FormatRootModel) {
				return (FormatRootModel)this.getFieldContainerModel();
			}
			throw new IllegalStateException("Invalid table model.:" + this.getFieldContainerModel());
		}
	}
	
	/**
	 * Table for variable-length record fields: only name, type, tag and date format (columns 0 to
	 * 3), with no display conversion.
	 */
	private static class VariablelengthRecordTableModel extends FieldContainerTableModel {
		private static final int COLUMN_COUNT = 4;
		
		VariablelengthRecordTableModel(FieldContainerModel record) {
			super(record);
		}

		public int getRowCount() {
			return getParentModel().getChildren(StructuredFieldModel.class).length;
		}

		public int getColumnCount() {
			return COLUMN_COUNT;
		}

		/**
		 * Returns the stored value object unchanged, found by position in the model's absolute key
		 * array.
		 */
		public Object getFieldModelAttr(StructuredFieldModel model, int columnIndex) {
			final String[] columnKeys = model.getAbsoluteColumnKeys();
			if (columnKeys.length < columnIndex) {
				throw new IllegalArgumentException("Invalid columnIndex. columnIndex is larger than columnKey length.: " //$NON-NLS-1$
						+ "columnIndex=" + columnIndex + ", columnKeyLength=" + columnKeys.length); //$NON-NLS-1$ //$NON-NLS-2$
			}
			
			final Field field = model.getField(columnKeys[columnIndex]);
			return field.getValueObject(); 
		}

		public void setFieldModelAttr(StructuredFieldModel field, Object aValue, int columnIndex) {
			final String value = String.valueOf(aValue);
			// Covers the four shared columns with the same rules as the fixed-length tables; any
			// other index throws IllegalArgumentException.
			switch (columnIndex) {
			case COLUMN_INDEX_FIELD_NAME:
				if (field.getName().equals(value)) {
					break;
				}
				if (validateName(value)) {
					field.setName(value);
				}
				break;
			case COLUMN_INDEX_TYPE:
				field.setType((FieldTypes)aValue);
				break;
			case COLUMN_INDEX_TAG:
				field.setTagValue(value);
				break;
			case COLUMN_INDEX_DATE_FORMAT:
				field.setDateFormat(value);
				break;
			default:
				throw new IllegalArgumentException("Invalid column index.: " + columnIndex); //$NON-NLS-1$
			}
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			final StructuredFieldModel[] fields = getParentModel().getChildren(StructuredFieldModel.class);
			if (fields.length < rowIndex) {
				throw new IllegalStateException("Invalid rowIndex: " + rowIndex + ", length of fields=" + fields.length);
			}
			
			return getFieldModelAttr(fields[rowIndex], columnIndex);
		}
		
		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			final StructuredFieldModel[] fields = getParentModel().getChildren(StructuredFieldModel.class);
			if (fields.length < rowIndex) {
				throw new IllegalStateException("Invalid rowIndex: " + rowIndex + ", length of fields=" + fields.length);
			}
			
			setFieldModelAttr(fields[rowIndex], aValue, columnIndex);
		}
		
		@Override
		protected void initFieldAttrMap() {
			int columnIndex = 0;
			// Maps "name", "type", "tag" and "date_format" to 0 through 3.
			for (final String columnKey : FieldKeyInfo.getVariablelengthAbsoluteColumnKeys()) {
				putFieldAttr(columnKey, columnIndex++);
			}
		}
		
		@Override
		protected ClientContainerModel getParentModel() {
			// Returns the container itself as the parent of the rows.
			if (this.getFieldContainerModel() instanceof FieldContainerModel) {
				return (ClientContainerModel)this.getFieldContainerModel();
			}
			throw new IllegalStateException("Invalid table model.:" + this.getFieldContainerModel());
		}
	}
}
