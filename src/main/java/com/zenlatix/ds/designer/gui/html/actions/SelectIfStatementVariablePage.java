/*
 * Lets the user pick the variable an if statement tests. It shows the input data tree, turns the
 * selected node into a drag-and-drop string and keeps that string in a validated text field. Every
 * change to the field runs statusChanged. That method enables the wizard buttons from the field's
 * status, passes the string to the preview action and shows the resulting insert string.
 * disposeContent releases the tree model built for this page.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.HTMLBuilding;
import com.zenlatix.ds.designer.gui.html.IHTMLBuilderDnDString;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.gui.html.template.DefaultTemplateArea;
import com.zenlatix.ds.designer.resource.ResourceManager;
import com.zenlatix.ds.gui.comp.clientmodeltree.ClientModelTree;
import com.zenlatix.ds.gui.comp.clientmodeltree.ClientModelTreeModel;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.form.FormPanel;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.zenlatix.ds.gui.core.Adaptable;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.gui.core.model.field.FieldValueValidator;
import com.zenlatix.ds.gui.core.model.field.StringField;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class SelectIfStatementVariablePage extends BasicWizardPage {

	private final Mediator mediator;
	private final InsertIfStatementAction previewAction;
	private StringField dndStringField;
	private DefaultTemplateArea previewPane;
	private ClientModelTreeModel treeModel;
	/**
	 * Created at field initialization, so it already exists when initContentPane registers it on
	 * the tree.
	 */
	private TreeSelectionListener treeSelectionListener = new TreeSelectionListenerImpl();

	public SelectIfStatementVariablePage(Mediator mediator, InsertIfStatementAction previewAction) {
		super(
				Messages.getString("SelectIfStatementVariablePage.Title"), 
				Messages.getString("SelectIfStatementVariablePage.Description"), 
				ResourceManager.getImageIcon("ConditionModel.png"));
		Assert.notNull(mediator, "mediator");
		Assert.notNull(previewAction, "previewAction");
		this.mediator = mediator;
		this.previewAction = previewAction;
	}

	protected void initButtons() {
		statusChanged();
	}

	protected void initContentPane() {
		FormPanel panel = new FormPanel();
		
		dndStringField = new StringField("dndString", null);
		// An empty value fails validation, so the page stays blocked until a node that yields a
		// drag-and-drop string is selected.
		dndStringField.addFieldValueValidator(FieldValueValidator.STRING_IS_NOT_EMPTY);
		dndStringField.addFieldValueChangeListener(new DnDStringChangeListener());
		// Setting the value can run statusChanged before the preview pane exists, which is why
		// statusChanged checks previewPane for null.
		dndStringField.setValue("");
		monitorStatusChangeEvent(dndStringField);

		// The mediator's mapping information must be an HTMLBuilding; any other type makes this
		// cast throw.
		HTMLBuilding building = (HTMLBuilding)mediator.getMappingInformation();
		treeModel = new ClientModelTreeModel(building.getInputDataRoot());
		ClientModelTree tree = new ClientModelTree(treeModel);
		// Borrows the renderer of the mediator's input schema tree so that nodes look the same in
		// both trees.
		tree.setCellRenderer(mediator.getInputSchemaTree().getCellRenderer());
		tree.setRootVisible(false);
		tree.addTreeSelectionListener(treeSelectionListener);
		JScrollPane scrollPane = new JScrollPane(tree);
		scrollPane.setPreferredSize(new Dimension(300, 200));
		panel.appendWithTopLabel(Messages.getString("SelectIfStatementVariablePage.TargetLabel"), scrollPane);
		
		previewPane = new DefaultTemplateArea();
		previewPane.setBackColoring(true);
		previewPane.setEditable(false);
		scrollPane = new JScrollPane(previewPane);
		scrollPane.setPreferredSize(new Dimension(300, 150));
		panel.appendWithTopLabel(Messages.getString("SelectIfStatementVariablePage.PreviewLabel"), scrollPane);
		
		addComponent(panel);
	}

	protected void statusChanged() {
		// Only an OK status enables the second and third buttons; the first button stays disabled
		// in both cases.
		if (dndStringField.getStatus() != Status.STATUS_OK) {
			setButtonsEnabled(false, false, false);
		} else {
			setButtonsEnabled(false, true, true);
		}
		
		String dnd = dndStringField.getValue();
		// The value is passed on even when it is empty or invalid, so the preview always matches
		// the current field contents.
		previewAction.setInformationFromDnDString(dnd );
		String insertString = previewAction.getInsertString();
		if (previewPane != null) {
			previewPane.setText(insertString);
		}
	}
	
	@Override
	public void disposeContent() {
		super.disposeContent();
		// The tree model is null if initContentPane never ran, so disposal is skipped.
		if (treeModel != null) {
			treeModel.dispose();
		}
	}

	private class DnDStringChangeListener implements FieldValueChangeListener {
		public void fieldValueChanged(FieldValueChangeEvent e) {
			statusChanged();
		}
	}

	private class TreeSelectionListenerImpl implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			// Nodes that are not Adaptable are ignored and the field keeps its previous value.
			Object element = e.getPath().getLastPathComponent();
			if (element instanceof Adaptable) {
				try {
					IHTMLBuilderDnDString dndString = (IHTMLBuilderDnDString)((Adaptable)element).getAdapter(IHTMLBuilderDnDString.class);
					if (dndString != null) {
						dndStringField.setValue(dndString.toDnDString());
					} else {
						// A node without the drag-and-drop adapter clears the field, which fails
						// validation and disables the buttons again.
						dndStringField.setValue("");
					}
				} catch (Exception ex) {
					// If the adapter lookup or string conversion fails, an error dialog is shown
					// and the field is left unchanged.
					ErrorDialogUtil.showDialog(
							SelectIfStatementVariablePage.this, 
							Messages.getString("SelectIfStatementVariablePage.TargetError.Title"), 
							Messages.getString("SelectIfStatementVariablePage.TargetError.Description"), 
							ex);
				}
			}
		}
	}
}
