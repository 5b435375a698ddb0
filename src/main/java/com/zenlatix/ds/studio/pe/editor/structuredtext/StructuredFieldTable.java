/*
 * Builds the property table for a structured-text field and adjusts it as the field type, sign
 * type and padding mode change. createStructuredFieldTable picks one of three concrete tables by
 * text type and format flag, and each wraps a table model created for the field. The constructor
 * adds the shared type, tag and date-format columns, then the variant's own columns, and installs
 * an exception handler on the model. Afterwards the variants react to edits by enabling the
 * columns that apply to the row's field type, and column positions for named properties come from
 * the table model's getFieldAttr.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public abstract class StructuredFieldTable extends RecordFieldCommonTable {

	private final Mediator mediator;

	/**
	 *	コンストラクタ
	 */
	public StructuredFieldTable(Mediator mediator, StructuredFieldTableModel tableModel,
			String textType) {

		// addCommonColumn and addColumn run inside this constructor, before any subclass field
		// initializer, so overrides must work only through getModel, as the ones below do.
		super(tableModel, textType, mediator.isWriteOperation());
		this.mediator = mediator;
		addCommonColumn();
		addColumn();
		
		// Sets the column model only after both column groups have been added.
		setColumnModel(columnModel);

		StructuredFieldTableModel model = (StructuredFieldTableModel)getModel();
		model.setExceptionHandler(new ExceptionHandlerImpl(this));		
	}

	@Override
	public void setModel(TableModel dataModel) {
		// Every cast to StructuredFieldTableModel in this class depends on this check.
		if (!(dataModel instanceof StructuredFieldTableModel)) {
			throw new IllegalArgumentException(
					"This table only supports " + StructuredFieldTableModel.class); //$NON-NLS-1$
		}
		super.setModel(dataModel);
	}
	
	/**
	 * Converts the field model's option column keys to column indexes in the same order, so keys
	 * {k1, k2} become {getFieldAttr(k1), getFieldAttr(k2)}.
	 */
	@Override
	protected int[] getOptionTypeIndexes() {

		StructuredFieldModel model = ((StructuredFieldTableModel)getModel()).getFieldModel();
		StructuredFieldTableModel tableModel = (StructuredFieldTableModel)getModel();
		String[] columnKeys = model.getOptionColumnKeys();
		int[] optionIndexes = new int[columnKeys.length];
		for (int i = 0, length = optionIndexes.length; i < length; i++) {
			optionIndexes[i] = tableModel.getFieldAttr(columnKeys[i]);	
		}
		return optionIndexes;
	}

	@Override
	protected void addCommonColumn() {
			
		// The common columns use fixed index constants, while each variant places its own columns
		// by key lookup.
		addTypeColumn(StructuredFieldTableModel.COLUMN_INDEX_TYPE);
		addTagValueColumn(StructuredFieldTableModel.COLUMN_INDEX_TAG);
		addDateFormatColumn(StructuredFieldTableModel.COLUMN_INDEX_DATE_FORMAT);		
	}
	
	/**
	 * fixedLength picks the format or the structured table by isFormat. variableLength gets a
	 * single table, with isFormat passed on to its model. Any other text type throws
	 * IllegalArgumentException.
	 */
	static StructuredFieldTable createStructuredFieldTable(Mediator mediator, 
			StructuredFieldModel model, String textType,	boolean isFormat) {

		if ("fixedLength".equals(textType)) {  //$NON-NLS-1$
			return isFormat ? 
				new FixedlengthFormatFieldTable(mediator, model, textType, isFormat) : 
				new FixedlengthStructuredFieldTable(mediator, model, textType, isFormat);
		} else if("variableLength".equals(textType)) {  //$NON-NLS-1$
			return new VariablelengthFieldTable(mediator, model, textType, isFormat);
		}
		throw new IllegalArgumentException("Not supported text type.:" + textType); //$NON-NLS-1$
	}
	
	private static abstract class FixedlengthFieldTable extends StructuredFieldTable {
		
		public FixedlengthFieldTable(Mediator mediator, StructuredFieldTableModel tableModel,
				String textType) {

			super(mediator, tableModel, textType);
		}
		
		/**
		 * Passes the columns the new type needs on this row: date_format for dates, tag for tags,
		 * scale, sign_type and zone_nibble for zone decimal, and scale and sign_type for packed
		 * decimal. Any other type gets an empty set.
		 */
		@Override
		protected void fieldTypeChanged(StructuredFieldModel field, int row) {

			StructuredFieldTableModel tableModel = (StructuredFieldTableModel)getModel();
			FieldTypes type = field.getType();
			
			if (FieldTypes.isDate(type)) {
				
				setColumnEnabled((new int[]{tableModel.getFieldAttr("date_format")}), row); //$NON-NLS-1$
				
			} else if (FieldTypes.isTag(type)) {
				
				setColumnEnabled(new int[]{tableModel.getFieldAttr("tag")}, row); //$NON-NLS-1$	
				
			} else if (FieldTypes.isZoneDecimal(type)) {
				
				setColumnEnabled(new int[]{
						tableModel.getFieldAttr("scale"), //$NON-NLS-1$
						tableModel.getFieldAttr("sign_type"),  //$NON-NLS-1$
						tableModel.getFieldAttr("zone_nibble")  //$NON-NLS-1$
				}, row);

				// Runs after the type columns are set, so the plus and minus nibble state follows
				// the current sign type; an unset sign type reads as SignTypes.NONE.
				setNibbleColumnEnabled(field.getSignType(), row);
				
			} else if(FieldTypes.isPackedDecimal(type)) {
				
				setColumnEnabled(new int[]{
						tableModel.getFieldAttr("scale"),  //$NON-NLS-1$
						tableModel.getFieldAttr("sign_type")  //$NON-NLS-1$
				},row);

				setNibbleColumnEnabled(field.getSignType(), row);
			} else {
				setColumnEnabled(new int[]{}, row);
			}
		}
		
		@Override
		protected void setNibbleColumnEnabled(SignTypes signType, int row) {
			
			int plusNibble = 0, minusNibble = 0;
			StructuredFieldTableModel tableModel = 
				(StructuredFieldTableModel)getModel();
			plusNibble = tableModel.getFieldAttr("plus_nibble"); //$NON-NLS-1$
			minusNibble = tableModel.getFieldAttr("minus_nibble"); //$NON-NLS-1$
						
			
			// NONE disables both nibble columns for the row; any other sign type enables both.
			if (SignTypes.NONE == signType) {
				setColumnEnabled(false, plusNibble, row);
				setColumnEnabled(false, minusNibble, row);
			} else {
				setColumnEnabled(true, plusNibble, row);
				setColumnEnabled(true, minusNibble, row);
			}
			
		}
		
		@Override
		protected void changePaddingMode(String newMode) {
			
			StructuredFieldTableModel tableModel = (StructuredFieldTableModel)getModel();
			tableModel.getFieldAttr("padding_mode");  //$NON-NLS-1$
			int paddingIndex = tableModel.getFieldAttr("padding"); //$NON-NLS-1$
			
			// A fresh editor is created on every mode change. The list display name selects the
			// list editor, and every other mode selects the text editor.
			TableColumn paddingColumn = getColumnModel().getColumn(paddingIndex);
			
			if (newMode.equals(StructuredTextConstants.PADDING_MODE_LIST_DISPNAME)) {
				paddingColumn.setCellEditor(new PaddingListFieldEditor().getDefaultCellEditor());	
			} else {
				paddingColumn.setCellEditor(new PaddingTextFieldEditor().getDefaultCellEditor());
			}
		}
	}
	
	private static class FixedlengthStructuredFieldTable extends FixedlengthFieldTable {
	
		FixedlengthStructuredFieldTable(Mediator mediator, StructuredFieldModel field, 
				String textType, boolean isFormat) {
			super(mediator, StructuredFieldTableModel.createFieldTableModel(field, textType, isFormat), 
					textType);
		}
			
		/**
		 * The structured table shows start_point; the format table below leaves it out and keeps
		 * the other columns in the same order.
		 */
		@Override
		protected void addColumn() {
						
			StructuredFieldTableModel tableModel = (StructuredFieldTableModel)getModel();
			addLengthColumn(tableModel.getFieldAttr("length")); //$NON-NLS-1$		
			addStartPointColumn(tableModel.getFieldAttr("start_point")); //$NON-NLS-1$
			addJustificationColumn(tableModel.getFieldAttr("justification")); //$NON-NLS-1$
			addPaddingModeColumn(tableModel.getFieldAttr("padding_mode")); //$NON-NLS-1$
			addPaddingColumn(tableModel.getFieldAttr("padding")); //$NON-NLS-1$
			addScaleColumn(tableModel.getFieldAttr("scale")); //$NON-NLS-1$
			addZoneNibbleColumn(tableModel.getFieldAttr("zone_nibble")); //$NON-NLS-1$
			addSignTypeColumn(tableModel.getFieldAttr("sign_type")); //$NON-NLS-1$
			addPlusNibbleColumn(tableModel.getFieldAttr("plus_nibble")); //$NON-NLS-1$
			addMinusNibbleColumn(tableModel.getFieldAttr("minus_nibble")); //$NON-NLS-1$
		}
	}
	
	private static class FixedlengthFormatFieldTable extends FixedlengthFieldTable {
		
		FixedlengthFormatFieldTable(Mediator mediator, StructuredFieldModel field, 
				String textType, boolean isFormat) {
			super(mediator, StructuredFieldTableModel.createFieldTableModel(field, textType, isFormat), 
					textType);
		}
				
		@Override
		protected void addColumn() {

			StructuredFieldTableModel tableModel = (StructuredFieldTableModel)getModel();
			addLengthColumn(tableModel.getFieldAttr("length")); //$NON-NLS-1$			
			addJustificationColumn(tableModel.getFieldAttr("justification")); //$NON-NLS-1$
			addPaddingModeColumn(tableModel.getFieldAttr("padding_mode")); //$NON-NLS-1$
			addPaddingColumn(tableModel.getFieldAttr("padding")); //$NON-NLS-1$
			addScaleColumn(tableModel.getFieldAttr("scale")); //$NON-NLS-1$
			addZoneNibbleColumn(tableModel.getFieldAttr("zone_nibble")); //$NON-NLS-1$
			addSignTypeColumn(tableModel.getFieldAttr("sign_type")); //$NON-NLS-1$
			addPlusNibbleColumn(tableModel.getFieldAttr("plus_nibble")); //$NON-NLS-1$
			addMinusNibbleColumn(tableModel.getFieldAttr("minus_nibble")); //$NON-NLS-1$		
		}
	}
	
	private static class VariablelengthFieldTable extends StructuredFieldTable {
		
		VariablelengthFieldTable(Mediator mediator, StructuredFieldModel field, 
				String textType, boolean isFormat) {
			super(mediator, StructuredFieldTableModel.createFieldTableModel(field, textType, isFormat), 
					textType);
		}
		
		/**
		 * Variable-length tables add no columns beyond the common ones and ignore sign type and
		 * padding mode changes.
		 */
		@Override
		protected void addColumn() {
		}
		
		@Override
		protected void setNibbleColumnEnabled(SignTypes signType, int row) {
		}
		
		@Override
		protected void changePaddingMode(String newMode) {
		}
		
		/**
		 * Only date and tag types enable a column here; every other type passes an empty set.
		 */
		@Override
		protected void fieldTypeChanged(StructuredFieldModel field, int row) {

			StructuredFieldTableModel tableModel = (StructuredFieldTableModel)getModel();
			FieldTypes type = field.getType();
			
			if (FieldTypes.isDate(type)) {
				
				setColumnEnabled((new int[]{tableModel.getFieldAttr("date_format")}), row); //$NON-NLS-1$
				
			} else if (FieldTypes.isTag(type)) {
				
				setColumnEnabled(new int[]{tableModel.getFieldAttr("tag")}, row);	 //$NON-NLS-1$
				
			} else {
				setColumnEnabled(new int[]{}, row);
			}
		}
	}
}
