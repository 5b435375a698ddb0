/*
 * Exposes a group's record children as table rows with three columns: name, skip flag and maximum
 * occurrence. Every call re-reads the children from the group, so rows reflect the group's current
 * contents without any cached state. Edits are written straight to the record models. A duplicate
 * name or an unparsable occurrence is reported through the exception handler that
 * StructuredGroupTable installs, and the record is not changed. The static factory picks a
 * subclass by text type.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.core.ExceptionHandler;

public abstract class StructuredGroupTableModel extends RootGroupCommonTableModel {

	private static final int COLUMN_COUNT = 3;
	static final int COLUMN_INDEX_RECORD_NAME = 0;
	static final int COLUMN_INDEX_REQUIRED = 1;
	static final int COLUMN_INDEX_MAX_OCCURRENCE = 2;
	private final StructuredGroupModel group;
	private ExceptionHandler exceptionHandler;

	public StructuredGroupTableModel(StructuredGroupModel group) {
		Assert.notNull(group, "GroupModel");
		this.group = group;
	}

	public int getRowCount() {
		return group.getChildren(StructuredRecordModel.class).length;
	}

	public int getColumnCount() {
		return COLUMN_COUNT;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		StructuredRecordModel[] records = group.getChildren(StructuredRecordModel.class);
		// Only the upper bound is checked; a row past the end gets a message naming both the index
		// and the record count.
		if (records.length <= rowIndex) {
			throw new IllegalStateException(new StringBuilder().append("Invalid rowIndex: ").append(rowIndex)
					.append(", length of records=").append(records.length).toString());
		}

		StructuredRecordModel record = records[rowIndex];
		switch (columnIndex) {
		case COLUMN_INDEX_RECORD_NAME:
			return record.getName();
		case COLUMN_INDEX_REQUIRED:
			boolean isRequired = record.isRequired();
			// The column shows skip rather than required, so a required record displays "false".
			return String.valueOf(!isRequired);
		case COLUMN_INDEX_MAX_OCCURRENCE:
			if (record.isUnlimited()) {
				return Occurrence.UNLIMITED.getDispName();
			}
			int occurrence = record.getOccurrence();
			return String.valueOf(occurrence);
		}
		throw new IllegalArgumentException(new StringBuilder().append("Invalid column index.: ").append(columnIndex)
				.toString()); //$NON-NLS-1$
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		StructuredRecordModel[] records = group.getChildren(StructuredRecordModel.class);
		if (records.length <= rowIndex) {
			throw new IllegalStateException(new StringBuilder().append("Invalid rowIndex: ").append(rowIndex)
					.append(", length of records=").append(records.length).toString()); //$NON-NLS-1$
		}
		StructuredRecordModel record = records[rowIndex];
		// The value is turned into a string first, so the boolean and integer branches parse text;
		// a null value becomes "null".
		String value = String.valueOf(aValue);
		switch (columnIndex) {
		case COLUMN_INDEX_RECORD_NAME:
			// An unchanged name must be skipped, since validateName would otherwise find this very
			// record and reject the name as a duplicate.
			if (record.getName().equals(value))
				break;
			if (validateName(value)) {
				record.setName(value);
			}
			break;
		case COLUMN_INDEX_REQUIRED:
			// This is the inverse of the display: "true" (skip) stores required = false, and any
			// text other than a case-insensitive "true" stores required = true.
			record.setRequired(!Boolean.valueOf(value).booleanValue());
			break;
		case COLUMN_INDEX_MAX_OCCURRENCE:
			if (Occurrence.isUnlimited(value)) {
				record.setUnlimited(true);
			} else
				try {
					// For "5" the record gets occurrence 5 and then loses its unlimited flag; for
					// "abc" parseInt throws before either setter runs, so the error is reported
					// and neither value is set.
					record.setOccurrence(Integer.parseInt(value));
					record.setUnlimited(false);
				} catch (Exception e) {
					exceptionHandler.error(Messages.getString("StructuredGroupTableModel.6"), //$NON-NLS-1$
							Messages.getString("StructuredGroupTableModel.7"), e); //$NON-NLS-1$
				}
			break;
		default:
			throw new IllegalArgumentException("Invalid column index.: " + columnIndex);
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return true;
	}

	public StructuredGroupModel getGroupModel() {
		return group;
	}

	void setExceptionHandler(ExceptionHandler handler) {
		this.exceptionHandler = handler;
	}

	/**
	 * Returns false when any record of the group already has exactly this name (case-sensitive),
	 * reporting it if a handler is set.
	 */
	private boolean validateName(String name) {
		StructuredRecordModel[] records = group.getChildren(StructuredRecordModel.class);
		for (StructuredRecordModel record : records) {
			if (record.getName().equals(name)) {
				if (exceptionHandler != null) {
					exceptionHandler.error(Messages.getString("StructuredGroupTableModel.9"), //$NON-NLS-1$
							Messages.getString("StructuredGroupTableModel.10")); //$NON-NLS-1$
				}
				return false;
			}
		}
		return true;
	}

	public static StructuredGroupTableModel createFieldTableModel(StructuredGroupModel group, String textType) {
		// The accepted strings equal StructuredModel.TYPE_FIXED_LENGTH and TYPE_VARIABLE_LENGTH;
		// any other value, including null, throws.
		if ("fixedLength".equals(textType)) {
			return new FixedlengthGroupTableModel(group);
		}
		if ("variableLength".equals(textType)) {
			return new VariablelengthGroupTableModel(group);
		}
		throw new IllegalArgumentException(new StringBuilder().append("Not supported text type.:").append(textType)
				.toString());
	}

	/**
	 * Adds nothing beyond the base constructor, so both subclasses behave the same.
	 */
	private static class FixedlengthGroupTableModel extends StructuredGroupTableModel {
		FixedlengthGroupTableModel(StructuredGroupModel group) {
			super(group);
		}
	}

	private static class VariablelengthGroupTableModel extends StructuredGroupTableModel {
		VariablelengthGroupTableModel(StructuredGroupModel group) {
			super(group);
		}
	}
}
