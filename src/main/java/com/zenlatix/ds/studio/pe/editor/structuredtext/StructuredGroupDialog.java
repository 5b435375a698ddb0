/*
 * Base wizard dialog for adding or editing a group definition under a structured root model. Two
 * static factories pick the fixed-length or variable-length subclass from the text type and pass
 * config type 0 for add or 1 for update. The add factory first gives the group a name unique among
 * the root's children and resets its required and unlimited flags. Subclasses use the shared
 * accessors to check a name against sibling groups and to collect the group's fields.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.NamingManager;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientModelUtil;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public abstract class StructuredGroupDialog extends BasicWizardDialogPane {
	private final Services services;
	private final StructuredRootModel rootModel;
	private StructuredGroupModel groupModel;
	private ExceptionHandler exceptionHandler;

	public StructuredGroupDialog(Services services, StructuredRootModel rootModel, StructuredGroupModel groupModel, int configType) {
		super(Messages.getString("StructuredGroupDialog.0")); //$NON-NLS-1$
		Assert.notNull(services, "Services");
		Assert.notNull(rootModel, "RootModel");
		Assert.notNull(groupModel, "GroupModel");

		this.services = services;
		this.rootModel = rootModel;
		this.groupModel = groupModel;
		// The handler is bound to this dialog, so errors raised by validateName are reported
		// through it.
		this.exceptionHandler = new ExceptionHandlerImpl(this);

		setConfigType(configType);
		setIcon(getImageIcon(services));
	}
	
	public static StructuredGroupDialog createGroupDefinitionDialog(Services services
												, StructuredRootModel rootModel
												, StructuredGroupModel groupModel
												, Mediator mediator, String textType) {
		// 그룹명 유일한 이름 지정
		String defaultName = new NamingManager(ClientModelUtil.getDefinedChildNames(rootModel)).newName(StructuredGroupModel.BASE_NAME);
		// These defaults are set before construction, so the subclass dialog receives a named,
		// optional, unlimited group.
		groupModel.setName(defaultName);
		groupModel.setRequired(false);
		groupModel.setUnlimited(true);
		
		StructuredGroupDialog dialog = null;

		// config type 0: add
		if ("fixedLength".equals(textType)) {
			dialog = new FixedlengthGroupDialog(services, rootModel, groupModel, 0, mediator);
		} else if ("variableLength".equals(textType)) {
			dialog = new VariablelengthGroupDialog(services, rootModel, groupModel, 0, mediator);
		} else {
			// TODO Formatter 정의 추가 필요.
			throw new IllegalArgumentException("Not supported text type.:" + textType);
		}

		return dialog;
	}
	
	public static StructuredGroupDialog editGroupDefinitionDialog(Services services
												, StructuredRootModel rootModel
												, StructuredGroupModel groupModel
												, Mediator mediator, String textType) {
		StructuredGroupDialog dialog= null;

		// config type 1: update
		if ("fixedLength".equals(textType)) {
			dialog = new FixedlengthGroupDialog(services, rootModel, groupModel, 1, mediator);
		} else if ("variableLength".equals(textType)) {
			dialog = new VariablelengthGroupDialog(services, rootModel, groupModel, 1, mediator);
		} else {
			// TODO Formatter 정의 추가 필요.
			throw new IllegalArgumentException("Not supported text type.:" + textType);
		}
		
		// The group was already passed to the constructor, and setModel assigns the same object
		// again before the dialog is returned.
		dialog.setModel(groupModel);
		
		return dialog;
	}
	
	protected StructuredRootModel getRootModel() {
		return rootModel;
	}

	protected StructuredGroupModel getGroupModel() {
		return groupModel;
	}

	protected boolean validateName(String name) {
		// Only children that are StructuredGroupModel instances are compared; the first exact,
		// case-sensitive name match reports an error when a handler exists and returns false.
		GroupRecordModel[] groupRecs = rootModel.getChildren(GroupRecordModel.class);
		
		for (GroupRecordModel rec : groupRecs) {
			if (rec instanceof StructuredGroupModel) {
				StructuredGroupModel group = (StructuredGroupModel) rec;
				if (name.equals(group.getName())) {
					if (exceptionHandler != null) {
						exceptionHandler.error(Messages.getString("StructuredGroupDialog.6"), Messages.getString("StructuredGroupDialog.7")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					return false;
				}
			}
		}
		
		return true;
	}
	
	protected StructuredFieldModel[] getFields(StructuredGroupModel groupModel) {
		List<StructuredFieldModel> list = new ArrayList<StructuredFieldModel>();
		// Collects the fields of every record in the group, taking records in child order and
		// fields in order within each record; a group without records yields an empty array.
		StructuredRecordModel[] recordModels = groupModel.getChildren(StructuredRecordModel.class);
		if (recordModels.length > 0) {
			for (StructuredRecordModel recordModel : recordModels) {
				StructuredFieldModel[] fieldModels = recordModel.getChildren(StructuredFieldModel.class);
				for (StructuredFieldModel fieldModel : fieldModels) {
					list.add(fieldModel);
				}
			}
		}
		return list.toArray(new StructuredFieldModel[0]); 
	}

	protected void setModel(StructuredGroupModel groupModel) {
		this.groupModel = groupModel;
	}

	private static ImageIcon getImageIcon(Services services) {
		Assert.notNull(services, "Services");
		// Looks up the studio service in the registry to load the small group icon from the studio
		// resources.
		StudioService desktopService = (StudioService) services.find(StudioService.class);
		StudioContext context = desktopService.getStudioContext();
		
		return context.getStudioResources().getImage("StructuredGroupModel_small.png");
	}
}
