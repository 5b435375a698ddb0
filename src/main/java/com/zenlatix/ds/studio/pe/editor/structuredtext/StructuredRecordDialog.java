/*
 * Base dialog pane for creating or editing one structured record definition inside a container
 * model. The static factories pick the fixed-length or variable-length subclass from the text type
 * and pass config type 0 for creating and 1 for editing. Creating first stamps the record with a
 * generated default name, a required flag copied from the mediator's write-operation state and
 * unlimited set to true. validateName rejects a name already used by a sibling record and reports
 * it through the exception handler.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;

import javax.swing.ImageIcon;

public abstract class StructuredRecordDialog extends BasicWizardDialogPane {

	private final Services services;

	private final ClientContainerModel containerModel;

	private StructuredRecordModel recordModel;

	private ExceptionHandler exceptionHandler;

	/**
	 * services and record must be non-null (asserted); containerModel is not checked, and with
	 * null validateName accepts every name.
	 */
	public StructuredRecordDialog(Services services, ClientContainerModel containerModel, StructuredRecordModel record, int configType) {
		super(Messages.getString("StructuredRecordDialog.0")); //$NON-NLS-1$

		Assert.notNull(services, "IServices");
		Assert.notNull(record, "RecordModel");

		this.services = services;
		this.containerModel = containerModel;
		this.recordModel = record;
		exceptionHandler = new ExceptionHandlerImpl(this);
		setConfigType(configType);
		// The icon is loaded from the studio resources through the StudioService found in
		// services.
		setIcon(getImageIcon(services));
	}

	public static StructuredRecordDialog createRecordDefinitionDialog(Services services, ClientContainerModel containerModel, StructuredRecordModel recordModel, Mediator mediator, String textType) {
		// NamingManager is given the names already defined under the container and asked for a new
		// name built from BASE_NAME.
		String defaultName = new NamingManager(ClientModelUtil.getDefinedChildNames(containerModel)).newName(StructuredRecordModel.BASE_NAME);
		recordModel.setName(defaultName);
		// A new record starts out required only when the mediator reports a write operation, so on
		// a read wizard it starts out not required.
		recordModel.setRequired(mediator.isWriteOperation());
		recordModel.setUnlimited(true);
		StructuredRecordDialog dialog = null;
		if ("fixedLength".equals(textType)) {
			dialog = new FixedlengthRecordDialog(services, containerModel, recordModel, 0, mediator);
		} else if ("variableLength".equals(textType)) {
			dialog = new VariablelengthRecordDialog(services, containerModel, recordModel, 0, mediator);
		} else {
			// Any type other than the two known strings, including null, throws before a dialog is
			// built.
			throw new IllegalArgumentException("Not supported text type.:" + textType);
		}
		return dialog;
	}

	public static StructuredRecordDialog editRecordDefinitionDialog(Services services, ClientContainerModel containerModel, StructuredRecordModel recordModel, Mediator mediator, String textType) {
		StructuredRecordDialog dialog = null;
		if ("fixedLength".equals(textType)) {
			dialog = new FixedlengthRecordDialog(services, containerModel, recordModel, 1, mediator);
		} else if ("variableLength".equals(textType)) {
			dialog = new VariablelengthRecordDialog(services, containerModel, recordModel, 1, mediator);
		} else {
			throw new IllegalArgumentException("Not supported text type.:" + textType);
		}
		dialog.setModel(recordModel);
		return dialog;
	}

	protected ClientContainerModel getParentModel() {
		return containerModel;
	}

	protected StructuredRecordModel getRecordModel() {
		return recordModel;
	}

	protected void setModel(StructuredRecordModel model) {
		this.recordModel = model;
	}

	/**
	 * Returns false and reports an error when another record under the same container already has
	 * this name. Under a root, only GroupRecordModel children that are StructuredRecordModel are
	 * compared, so group names are never matched. Under a group, its record children are compared.
	 * Any other container type accepts the name. The comparison is exact and case-sensitive, and a
	 * null name throws NullPointerException.
	 */
	protected boolean validateName(String name) {
		if (containerModel instanceof StructuredRootModel) {
			StructuredRootModel root = (StructuredRootModel) containerModel;
			GroupRecordModel[] groupRecords = root.getChildren(GroupRecordModel.class);
			for (GroupRecordModel groupRecord : groupRecords) {
				if (groupRecord instanceof StructuredRecordModel) {
					StructuredRecordModel record = (StructuredRecordModel) groupRecord;
					if (name.equals(record.getName())) {
						if (exceptionHandler != null) {
							exceptionHandler.error(Messages.getString("StructuredRecordDialog.5"), Messages.getString("StructuredRecordDialog.6")); //$NON-NLS-1$ //$NON-NLS-2$
						}
						return false;
					}
				}
			}
		} else if (containerModel instanceof StructuredGroupModel) {
			StructuredGroupModel group = (StructuredGroupModel) containerModel;
			StructuredRecordModel[] records = group.getChildren(StructuredRecordModel.class);
			for (StructuredRecordModel record : records) {
				if (name.equals(record.getName())) {
					if (exceptionHandler != null) {
						exceptionHandler.error(Messages.getString("StructuredRecordDialog.7"), Messages.getString("StructuredRecordDialog.11")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					return false;
				}
			}
		}
		return true;
	}

	protected StructuredFieldModel[] getFields(StructuredRecordModel record) {
		return record.getChildren(StructuredFieldModel.class);
	}

	private static ImageIcon getImageIcon(Services services) {
		Assert.notNull(services, "Services");
		StudioService desktopService = (StudioService) services.find(StudioService.class);
		StudioContext context = desktopService.getStudioContext();
		return context.getStudioResources().getImage("StructuredRecordModel_small.png");
	}
}
