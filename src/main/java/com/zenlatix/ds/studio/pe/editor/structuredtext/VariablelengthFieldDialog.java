/*
 * Dialog for creating or editing one variable-length field definition. The static factories set
 * config type 0 for create or 1 for edit. init adds a single VariablelengthFieldPage. finish reads
 * that page: on create it names the field, adds it to the parent and sets its attribute; on edit
 * it applies only the changes. In both cases it reports the field to the Mediator.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;

public class VariablelengthFieldDialog extends StructuredFieldDialog {

	private final Mediator mediator;
	/**
	 * Assigned in init and read in finish and setFieldModel, so init must run before either.
	 */
	private VariablelengthFieldPage page;

	public VariablelengthFieldDialog(Services services,
			ClientContainerModel parent, StructuredFieldModel fieldModel,
			int configType, Mediator mediator, boolean isFormat) {
		// Write mode comes from the Mediator, not from the caller.
		super(services, parent, fieldModel, isFormat, mediator.isWriteOperation());
		this.mediator = mediator;
		setConfigType(configType);

	}

	public static VariablelengthFieldDialog createFieldDefinitionDialog(
			Services services, StructuredRecordModel recordModel,
			StructuredFieldModel fieldModel, Mediator mediator, boolean isFormat) {
		// Proposes a unique default name from BASE_NAME, avoiding every name already defined under
		// the record.
		String defaultName = new NamingManager(ClientModelUtil
				.getDefinedChildNames(recordModel))
				.newName(StructuredFieldModel.BASE_NAME);
		fieldModel.setName(defaultName);
		VariablelengthFieldDialog dialog = new VariablelengthFieldDialog(
				services, recordModel, fieldModel, 0, mediator, isFormat);
		return dialog;
	}

	public static VariablelengthFieldDialog editFieldDefinitionDialog(
			Services services, StructuredRecordModel recordModel,
			StructuredFieldModel fieldModel, Mediator mediator, boolean isFormat) {
		VariablelengthFieldDialog dialog = new VariablelengthFieldDialog(
				services, recordModel, fieldModel, 1, mediator, isFormat);
		// Edit mode loads the existing field into the dialog so the page starts from its current
		// values.
		dialog.setModel(fieldModel);
		return dialog;
	}

	protected boolean init(BasicPageList list) {
		page = new VariablelengthFieldPage(getServices(), getParentModel(),
				getFieldModel(), isFormat(), isWrite());
		list.append(page);
		return true;
	}

	protected boolean finish() {
		StructuredFieldModel field= getFieldModel();
		// Create branch; a name rejected by validateName returns false, which keeps the field out
		// of the parent.
		if (getConfigType() == 0) {
			try {
				String name = page.getFieldName();
				if (validateName(name)) {
					field.setName(name);
					setFieldModel(field);
					((FieldContainerModel) getParentModel()).add(field);
					// The attribute and link ID depend on the side. A structured field in write
					// mode becomes a fixed value with no link ID. A structured field in read mode
					// takes a link ID from its record and becomes a variable value. A format field
					// takes a link ID from the format root and becomes a format value, so its
					// parent must be a FormatRootModel.
					if (!isFormat()) {
						if (isWrite()) {
							field.setAttr(StructuredFieldModel.ATTR_FIXED_VALUE);
						} else {
							StructuredRecordModel record = (StructuredRecordModel) getParentModel();
							field.registerLinkID(record.getFieldLinkID());
							field.setAttr(StructuredFieldModel.ATTR_VARIABLE_VALUE);
						}
					} else {
						FormatRootModel root = (FormatRootModel) getParentModel();
						field.registerLinkID(root.getFieldLinkID());
						field.setAttr(StructuredFieldModel.ATTR_FORMAT_VALUE);
					}
					mediator.setSelectedFieldPath(field, isFormat());
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				ErrorDialogUtil
						.showDialog(
								this,
								Messages.getString("VariablelengthFieldDialog.0"), Messages.getString("VariablelengthFieldDialog.1"), e); //$NON-NLS-1$ //$NON-NLS-2$
				return true;
			}
		} else { // EDIT_FIELD
			// field変更とnameの更新を(可能ならば)促す
			boolean isUpdate = false;
			// Edit branch; it renames only when the page shows a different name that passes
			// validation.
			if (field == null) {
				throw new IllegalStateException("Model is not set."); //$NON-NLS-1$
			}
			String oldName = field.getName();
			String newName = null;
			if (!oldName.equals(page.getFieldName())) {
				newName = page.getFieldName();
				if (validateName(newName)) {
					field.setName(newName);
					isUpdate = true;
				} else {
					return false;
				}
			}
			// The table is refreshed only if something differs. For example, changing just the tag
			// value updates the table but not the field paths; the paths are updated only after a
			// rename.
			if (isUpdate
					|| !field.getType().equals(page.getFieldType())
					|| !field.getDateFormat()
							.equals(page.getDateFormatValue())
					|| !field.getTagValue().equals(page.getTagValue())) {
				setFieldModel(field);
				mediator.updateTable(field);
				if (newName != null) {
					mediator.updateStructuredFieldpath(new StructuredFieldModel[] { field });
				}
			}
			mediator.setSelectedFieldPath(field, isFormat());
		}
		return true;
	}

	/**
	 * Type is always copied from the page. The date format is copied only for date types and the
	 * tag value only for tag types; for other types the old values stay on the field.
	 */
	protected void setFieldModel(StructuredFieldModel field) {

		FieldTypes type = page.getFieldType();
		field.setType(type);
		if (FieldTypes.isDate(type)) {
			field.setDateFormat(page.getDateFormatValue());
		} else if (FieldTypes.isTag(type)) {
			field.setTagValue(page.getTagValue());
		}
	}
}
