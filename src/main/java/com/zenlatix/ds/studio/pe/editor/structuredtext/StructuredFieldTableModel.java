/*
 * Presents one field definition's attributes as a one-row table with one column per attribute, for
 * the structured text editor. The static factory picks a concrete model from the text type:
 * fixed-length records get either a 13-column structured model or a 12-column format model, and
 * variable-length records get a 3-column model. A read uses the field model's column keys to look
 * up a Field and returns its value. A write converts the cell value, calls the matching setter on
 * the shared StructuredFieldModel, and reports bad input through the exception handler. Each
 * subclass fills a key-to-column map at construction.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.model.field.Field;

import java.util.HashMap;
import java.util.Map;

/**
 * Column indices 0 to 2 are shared by every subclass, and each subclass defines its own indices
 * from 3 upward, so a constant with the same name can mean different columns in different
 * subclasses.
 */
public abstract class StructuredFieldTableModel extends RecordFieldCommonTableModel {
	public static final int COLUMN_INDEX_TYPE = 0;
	public static final int COLUMN_INDEX_TAG = 1;
	public static final int COLUMN_INDEX_DATE_FORMAT = 2;
	/**
	 * Maps each column key to its column index; initFieldAttrMap fills it during construction and
	 * getFieldAttr reads it.
	 */
	private final Map<String, Integer> fieldAttrMap = new HashMap<String, Integer>();;
	protected final StructuredFieldModel model;
	protected ExceptionHandler exceptionHandler;
	
	public StructuredFieldTableModel(StructuredFieldModel model) {
		// The model must be assigned before initFieldAttrMap runs, because every subclass
		// implementation reads its column keys from it; the map already exists here because field
		// initializers run before the constructor body.
		this.model = model;
		// This runs inside the superclass constructor, before any subclass constructor body, so
		// implementations can rely only on model and the map.
		initFieldAttrMap();
	}

	abstract protected void initFieldAttrMap();
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// TODO 각 모델별로 readonly 여부를 결정해야 한다.
		return true;
	}

	public StructuredFieldModel getFieldModel() {
		return model;
	}
	
	/**
	 * Selects the concrete table model from textType: "fixedLength" gives the format model when
	 * isFormat is true and the structured model otherwise; "variableLength" ignores isFormat; any
	 * other value, null included, throws IllegalArgumentException.
	 */
	public static StructuredFieldTableModel createFieldTableModel(StructuredFieldModel field, String textType, boolean isFormat) {
		if ("fixedLength".equals(textType)) {
			return isFormat? new FixedlengthFormatFieldTableModel(field) : new FixedlengthStructuredFieldTableModel(field);
		} else if ("variableLength".equals(textType)) {
			return new VariablelengthStructuredFieldTableModel(field);
		} else {
			// TODO Formatter 정의 추가 필요.
			throw new IllegalArgumentException("Not supported text type.:" + textType);
		}
	}

	public int getFieldAttr(String key) {
		// A key that was never registered makes get return null, and unboxing that throws
		// NullPointerException; if the first two column keys were a and b, getFieldAttr of b
		// returns 1.
		return fieldAttrMap.get(key).intValue();
	}
	
	protected void putFieldAttr(String fieldKey, Integer fieldAttr) {
		// A repeated key overwrites the earlier index, so the last occurrence in the key array
		// wins.
		fieldAttrMap.put(fieldKey, fieldAttr);
	}
	
	protected void setExceptionHandler(ExceptionHandler h) {
		this.exceptionHandler = h;
	}

	/**
	 * Lets the nested subclasses validate nibble text through the shared rule in
	 * StructuredFieldModel.
	 */
	private static boolean validateNibble(String str) {
		return StructuredFieldModel.validateNibble(str);
	}
	
	/**
	 * Shared base of both fixed-length models: the table has a single row, so reads and writes
	 * ignore rowIndex and go straight to the per-column accessors.
	 */
	private abstract static class FixedlengthFieldTableModel extends StructuredFieldTableModel {
	    
	    public FixedlengthFieldTableModel(StructuredFieldModel model) {
	    	super(model);
	    }
	    
	    protected abstract Object getFieldModelAttr(int columnIndex);
	    protected abstract void setFieldModelAttr(Object aValue, int columnIndex);
	    
	    public Object getValueAt(int rowIndex, int columnIndex) {
		    return getFieldModelAttr(columnIndex);
	    }
	    
	    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	    	setFieldModelAttr(aValue, columnIndex);
	    }
	}

	/**
	 * Fixed-length structured field editor with 13 columns; unlike the format variant it has a
	 * start point column at index 4, which shifts every later index up by one.
	 */
	private static class FixedlengthStructuredFieldTableModel extends FixedlengthFieldTableModel {
		private final static int COLUMN_COUNT = 13;
	    public static final int COLUMN_INDEX_LENGTH = 3;
	    public static final int COLUMN_INDEX_START_POINT = 4;
	    public static final int COLUMN_INDEX_JUSTIFICATION = 5;
	    public static final int COLUMN_INDEX_PADDING_MODE = 6;
	    public static final int COLUMN_INDEX_PADDING = 7;
	    public static final int COLUMN_INDEX_SCALE = 8;
	    public static final int COLUMN_INDEX_ZONE_NIBBLE = 9;
	    public static final int COLUMN_INDEX_SIGN_TYPE = 10;
	    public static final int COLUMN_INDEX_PLUS_NIBBLE = 11;
	    public static final int COLUMN_INDEX_MINUS_NIBBLE = 12;
	    
	    FixedlengthStructuredFieldTableModel(StructuredFieldModel model) {
	    	super(model);
	    }

	    @Override
	    public int getRowCount() {
		   return 1;
	    }

	    @Override
	    public int getColumnCount() {
		   return COLUMN_COUNT;
	    }
	    
	    @Override
	    protected Object getFieldModelAttr(int columnIndex) {
	    	// The column keys are read again on each call, and entry i of the array is the key for
	    	// table column i.
	    	String[] columnKeys = model.getColumnKeys();
	    	if (columnKeys.length < columnIndex) {
	    		throw new IllegalArgumentException("Invalid columnIndex. columnIndex is larger than columnKey length.: columnIndex=" + columnIndex + ", columnKeyLength=" + columnKeys.length);
	    	}
	    	Field field = model.getField(columnKeys[columnIndex]);
	    	Object fieldValue = field.getValueObject();
	    	
	    	switch (columnIndex) {
	    		// Justification is stored as a Boolean, so this column turns it into its display
	    		// name; every other column returns the raw value object.
	    		case COLUMN_INDEX_JUSTIFICATION :
	    			return Justification.toDispName((Boolean) fieldValue);
	    		default :
	    			return fieldValue;
	    	}
	    }

	    @Override
		protected void setFieldModelAttr(Object aValue, int columnIndex) {
	    	// String.valueOf turns a null cell value into the text "null", so the string-based
	    	// setters below never receive null.
	    	String value = String.valueOf(aValue);
	    	
	    	switch(columnIndex) {
	    		case COLUMN_INDEX_TYPE :
	    			// The type and sign type columns expect the enum object itself, so a value of
	    			// any other type fails with ClassCastException.
	    			model.setType((FieldTypes) aValue);
	    			break;
	    		case COLUMN_INDEX_TAG :
	    			model.setTagValue(value);
	    			break;
	    		case COLUMN_INDEX_DATE_FORMAT :
	    			model.setDateFormat(value);
	    			break;
	    		case COLUMN_INDEX_LENGTH :
	    			// an empty length leaves the model unchanged
	    			if (! "".equals(value)) {
	    				try {
	    					// For example, "12" sets the length to 12, while "12a" throws
	    					// NumberFormatException, which is caught below and shown as an error
	    					// instead of reaching the table.
	    					int length = Integer.parseInt(value);
		    				model.setLength(length);
	    				} catch (Exception e) {
	    					exceptionHandler.error(Messages.getString("StructuredFieldTableModel.4"), Messages.getString("StructuredFieldTableModel.5"), e); //$NON-NLS-1$ //$NON-NLS-2$
	    				}
	    			}
	    			break;
	    		case COLUMN_INDEX_START_POINT :
	    			// start point is not editable
	    			break;
	    		case COLUMN_INDEX_JUSTIFICATION :
					model.setRightJustification(Justification.isRight(value));
	    			break;
	    		case COLUMN_INDEX_PADDING_MODE :
	    			model.setPaddingMode(value);
	    			break;
	    		case COLUMN_INDEX_PADDING :
	    			model.setPadding(value);
	    			break;
	    		case COLUMN_INDEX_SCALE :
	    			// Scale is applied only to zoned or packed decimal types and is dropped
	    			// silently for any other type; a non-numeric entry is reported through the
	    			// handler.
	    			if (FieldTypes.isZoneDecimal(model.getType()) || FieldTypes.isPackedDecimal(model.getType())) {
	    				try {
		    				model.setScale(Integer.parseInt(value));
	    				} catch (Exception e) {
	    					exceptionHandler.error(Messages.getString("StructuredFieldTableModel.6"), Messages.getString("StructuredFieldTableModel.7"), e); //$NON-NLS-1$ //$NON-NLS-2$
	    				}
	    			}
	    			break;
	    		case COLUMN_INDEX_ZONE_NIBBLE :
	    			// The zone nibble is stored only for zoned decimal fields and only when
	    			// validateNibble accepts the text; otherwise an error is shown and the old
	    			// value stays.
	    			if (FieldTypes.isZoneDecimal(model.getType())) {
		    			if (StructuredFieldTableModel.validateNibble(value)) {
			    			model.setZoneNibble(value);
		    			} else {
		    				exceptionHandler.error(Messages.getString("StructuredFieldTableModel.8"), Messages.getString("StructuredFieldTableModel.9")); //$NON-NLS-1$ //$NON-NLS-2$
		    			}
	    			}
	    			break;
	    		case COLUMN_INDEX_SIGN_TYPE :
	    			model.setSignType((SignTypes) aValue);
	    			break;
	    		case COLUMN_INDEX_PLUS_NIBBLE :
	    			// Plus and minus nibbles are used only when a sign type is set; with
	    			// SignTypes.NONE the edit is ignored without a message.
	    			if (SignTypes.NONE != model.getSignType()) {
		    			if (StructuredFieldTableModel.validateNibble(value)) {
			    			model.setPlusZoneNibble(value);
		    			} else {
		    				exceptionHandler.error(Messages.getString("StructuredFieldTableModel.10"), Messages.getString("StructuredFieldTableModel.11")); //$NON-NLS-1$ //$NON-NLS-2$
		    			}
	    			}
	    			break;
	    		case COLUMN_INDEX_MINUS_NIBBLE :
	    			if (SignTypes.NONE != model.getSignType()) {
		    			if (StructuredFieldTableModel.validateNibble(value)) {
			    			model.setMinusZoneNibble(value);
		    			} else {
		    				exceptionHandler.error(Messages.getString("StructuredFieldTableModel.12"), Messages.getString("StructuredFieldTableModel.13")); //$NON-NLS-1$ //$NON-NLS-2$
		    			}
	    			}
	    			break;
	    		default :
	    			// Reached for any index outside 0 to 12.
	    			throw new IllegalArgumentException("Invalid column index.: " + columnIndex); //$NON-NLS-1$
	    	}
		}

		@Override
		protected void initFieldAttrMap() {
			// Assigns consecutive indices in array order, so key i maps to column i, which matches
			// how getFieldModelAttr indexes the same key array.
			int columnIndex = 0;
			for (String columnKey :  model.getColumnKeys()) {
				putFieldAttr(columnKey, columnIndex);
				columnIndex ++;
			}
		}
	}

	/**
	 * Fixed-length format editor with 12 columns; it writes to the same model as the structured
	 * variant but reads through the format column keys and has no start point column.
	 */
	private static class FixedlengthFormatFieldTableModel extends FixedlengthFieldTableModel {
		private final static int COLUMN_COUNT = 12;
	    /**
	     * From length onward each index is one lower than in the structured variant; for example,
	     * justification is 4 here and 5 there.
	     */
	    public static final int COLUMN_INDEX_LENGTH = 3;
	    public static final int COLUMN_INDEX_JUSTIFICATION = 4;
	    public static final int COLUMN_INDEX_PADDING_MODE = 5;
	    public static final int COLUMN_INDEX_PADDING = 6;
	    public static final int COLUMN_INDEX_SCALE = 7;
	    public static final int COLUMN_INDEX_ZONE_NIBBLE = 8;
	    public static final int COLUMN_INDEX_SIGN_TYPE = 9;
	    public static final int COLUMN_INDEX_PLUS_NIBBLE = 10;
	    public static final int COLUMN_INDEX_MINUS_NIBBLE = 11;
	    
	    FixedlengthFormatFieldTableModel(StructuredFieldModel model) {
	    	super(model);
	    }
	    
	    @Override
	    public int getRowCount() {
		   return 1;
	    }
	
	    @Override
	    public int getColumnCount() {
		   return COLUMN_COUNT;
	    }
	
	    @Override
	    protected Object getFieldModelAttr(int columnIndex) {
	    	// Here the format column keys supply the key for each column, so their order must
	    	// match these index constants.
	    	String[] columnKeys = model.getFormatColumnKeys();
	    	if (columnKeys.length < columnIndex) {
	    		throw new IllegalArgumentException("Invalid columnIndex. columnIndex is larger than columnKey length.: columnIndex=" + columnIndex + ", columnKeyLength=" + columnKeys.length);
	    	}
	    	Field field = model.getField(columnKeys[columnIndex]);
	    	Object fieldValue = field.getValueObject();
	    	
	    	switch (columnIndex) {
	    		case COLUMN_INDEX_JUSTIFICATION :
	    			return Justification.toDispName((Boolean) fieldValue);
	    		default :
	    			return fieldValue;
	    	}
	    }
	
	    @Override
		protected void setFieldModelAttr(Object aValue, int columnIndex) {
	    	String value = String.valueOf(aValue);
	    	
	    	// Handles the same attributes under the same rules as the structured variant, without
	    	// the start point; an index of 12 or more falls to the default and throws.
	    	switch(columnIndex) {
	    		case COLUMN_INDEX_TYPE :
	    			model.setType((FieldTypes) aValue);
	    			break;
	    		case COLUMN_INDEX_TAG :
	    			model.setTagValue(value);
	    			break;
	    		case COLUMN_INDEX_DATE_FORMAT :
	    			model.setDateFormat(value);
	    			break;
	    		case COLUMN_INDEX_LENGTH :
	    			// an empty length leaves the model unchanged
	    			if (! "".equals(value)) {
	    				try {
	    					int length = Integer.parseInt(value);
		    				model.setLength(length);
	    				} catch (Exception e) {
	    					exceptionHandler.error(Messages.getString("StructuredFieldTableModel.18"), Messages.getString("StructuredFieldTableModel.19"), e); //$NON-NLS-1$ //$NON-NLS-2$
	    				}
	    			}
	    			break;
					case COLUMN_INDEX_JUSTIFICATION :
						model.setRightJustification(Justification.isRight(value));
						break;
					case COLUMN_INDEX_PADDING_MODE :
						model.setPaddingMode(value);
						break;
					case COLUMN_INDEX_PADDING :
						model.setPadding(value);
						break;
					case COLUMN_INDEX_SCALE :
						if (FieldTypes.isZoneDecimal(model.getType()) || FieldTypes.isPackedDecimal(model.getType())) {
							try {
								model.setScale(Integer.parseInt(value));
							} catch (Exception e) {
								exceptionHandler
										.error(Messages.getString("StructuredFieldTableModel.20"), Messages.getString("StructuredFieldTableModel.21"), e); //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
						break;
					case COLUMN_INDEX_ZONE_NIBBLE :
						if (FieldTypes.isZoneDecimal(model.getType())) {
							if (StructuredFieldTableModel.validateNibble(value)) {
								model.setZoneNibble(value);
							} else {
								exceptionHandler
										.error(Messages.getString("StructuredFieldTableModel.22"), Messages.getString("StructuredFieldTableModel.23")); //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
						break;
					case COLUMN_INDEX_SIGN_TYPE :
						model.setSignType((SignTypes) aValue);
						break;
					case COLUMN_INDEX_PLUS_NIBBLE :
						if (SignTypes.NONE != model.getSignType()) {
							if (StructuredFieldTableModel.validateNibble(value)) {
								model.setPlusZoneNibble(value);
							} else {
								exceptionHandler
										.error(Messages.getString("StructuredFieldTableModel.24"), Messages.getString("StructuredFieldTableModel.25")); //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
						break;
					case COLUMN_INDEX_MINUS_NIBBLE :
						if (SignTypes.NONE != model.getSignType()) {
							if (StructuredFieldTableModel.validateNibble(value)) {
								model.setMinusZoneNibble(value);
							} else {
								exceptionHandler
										.error(Messages.getString("StructuredFieldTableModel.26"), Messages.getString("StructuredFieldTableModel.27")); //$NON-NLS-1$ //$NON-NLS-2$
							}
						}
						break;
					default :
						throw new IllegalArgumentException("Invalid column index.: " + columnIndex); //$NON-NLS-1$
				}
			}
	
		@Override
		protected void initFieldAttrMap() {
	    	int columnIndex = 0;
			// Built from the format column keys, so getFieldAttr agrees with the keys this model
			// reads.
			for (String columnKey :  model.getFormatColumnKeys()) {
				putFieldAttr(columnKey, columnIndex);
				columnIndex ++;
			}
		}
	}

	/**
	 * Variable-length field editor that exposes only the three shared columns: type, tag and date
	 * format.
	 */
	private static class VariablelengthStructuredFieldTableModel extends StructuredFieldTableModel {
		private final static int COLUMN_COUNT = 3;

	    VariablelengthStructuredFieldTableModel(StructuredFieldModel model) {
	    	super(model);
	    }

	    @Override
	    public int getRowCount() {
		   return 1;
	    }

	    @Override
	    public int getColumnCount() {
		   return COLUMN_COUNT;
	    }
	    
	    protected Object getFieldModelAttr(int columnIndex) {
	    	String[] columnKeys = model.getColumnKeys();
	    	if (columnKeys.length < columnIndex) {
	    		throw new IllegalArgumentException("Invalid columnIndex. columnIndex is larger than columnKey length.: columnIndex=" + columnIndex + ", columnKeyLength=" + columnKeys.length);
	    	}
	    	Field field = model.getField(columnKeys[columnIndex]);
	    	// There is no justification column here, so every value is returned as stored.
	    	return field.getValueObject();
	    }
	    
	    protected void setFieldModelAttr(Object aValue, int columnIndex) {
	    	String value = String.valueOf(aValue);
	    	// Any index other than 0 to 2 throws IllegalArgumentException.
	    	switch(columnIndex) {
	    		case COLUMN_INDEX_TYPE :
	    			model.setType((FieldTypes) aValue);
	    			break;
	    		case COLUMN_INDEX_TAG :
	    			model.setTagValue(value);
	    			break;
	    		case COLUMN_INDEX_DATE_FORMAT :
	    			model.setDateFormat(value);
	    			break;
	    		default :
	    			throw new IllegalArgumentException("Invalid column index.: " + columnIndex); //$NON-NLS-1$
	    	}
	    }

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return getFieldModelAttr(columnIndex);
		}

		@Override
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			setFieldModelAttr(aValue, columnIndex);
		}

		@Override
		protected void initFieldAttrMap() {
	    	int columnIndex = 0;
			for (String columnKey :  model.getColumnKeys()) {
				putFieldAttr(columnKey, columnIndex);
				columnIndex ++;
			}
		}
	}
}
