/*
 * A wizard page for choosing the target data of a for-directive from a tree of the mapping's input
 * data. A tree selection is adapted to a drag-and-drop string and stored in dndStringField. The
 * field's change listener calls statusChanged, which passes the string to the preview action. If
 * the target icon it resolves is an ElementInputIcon, the page shows the generated text in a
 * read-only preview and enables the buttons; otherwise it clears the preview and disables them.
 * disposeContent releases the tree model.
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
import com.zenlatix.ds.mapper.model.ElementInputIcon;
import com.zenlatix.ds.mapper.model.IMapperIcon;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * for文の対象データを選択する
 */
class SelectForStatementDataPage extends BasicWizardPage {
	private final Mediator mediator;

	/**
	 * Supplied by the owning dialog; this page writes each new drag-and-drop string into it and
	 * reads back its target icon and insert string.
	 */
	private final InsertForStatementAction previewAction;

	/**
	 * Holds the drag-and-drop string of the current tree selection; an empty value fails its
	 * validator and disables the buttons.
	 */
	private StringField dndStringField;
	private DefaultTemplateArea previewPane;

	/**
	 * Kept so disposeContent can release it when the page is discarded.
	 */
	private ClientModelTreeModel treeModel;

	private TreeSelectionListener treeSelectionListener = new TreeSelectionListenerImpl();

	/**
	 * コンストラクタ
	 * @param mediator mediator
	 * @param previewAction 編集中のアクション
	 */
	public SelectForStatementDataPage(Mediator mediator, InsertForStatementAction previewAction) {
		super(Messages.getString("SelectForStatementDataPage.Title"), Messages.getString("SelectForStatementDataPage.Description"),
				ResourceManager.getImageIcon("ForeachLoopModel.png"));
		Assert.notNull(mediator, "mediator");
		Assert.notNull(previewAction, "previewAction");
		
		this.mediator = mediator;
		this.previewAction = previewAction;
	}

	protected void initButtons() {
		statusChanged();
	}

	protected void initContentPane() {
		FormPanel form = new FormPanel();
		
		// DnD文字列
		dndStringField = new StringField("dndString", null);
		dndStringField.addFieldValueValidator(FieldValueValidator.STRING_IS_NOT_EMPTY);
		dndStringField.addFieldValueChangeListener(new DnDStringChangeListener());
		// The listener is already attached here while previewPane is still null, which is why
		// statusChanged checks previewPane before using it.
		dndStringField.setValue("");
		monitorStatusChangeEvent(dndStringField);

		//	入力データのツリーを生成する。
		HTMLBuilding hb = (HTMLBuilding) mediator.getMappingInformation();
		treeModel = new ClientModelTreeModel(hb.getInputDataCategory());
		ClientModelTree tree = new ClientModelTree(treeModel);
		// Reuses the renderer of the mediator's input schema tree so both trees draw nodes the
		// same way.
		tree.setCellRenderer(mediator.getInputSchemaTree().getCellRenderer());
		tree.addTreeSelectionListener(treeSelectionListener);
		JScrollPane jsp = new JScrollPane(tree);
		jsp.setPreferredSize(new Dimension(300, 200));
		form
				.appendWithTopLabel(Messages.getString("SelectForStatementDataPage.TargetLabel"),
						jsp);

		//	プレビュー欄を表示する。
		previewPane = new DefaultTemplateArea();
		previewPane.setBackColoring(true);
		// Read-only because its text is always regenerated from the preview action.
		previewPane.setEditable(false);
		JScrollPane scp = new JScrollPane(previewPane);
		scp.setPreferredSize(new Dimension(300, 150));
		form.appendWithTopLabel(Messages.getString("SelectForStatementDataPage.PreviewLabel"), scp);

		addComponent(form);
	}

	/**
	 * dndStringField is used without a null check, so initContentPane must run before this is
	 * first called, including the call made from initButtons.
	 */
	protected void statusChanged() {
		if (dndStringField.getStatus() != Status.STATUS_OK) {
			setButtonsEnabled(false, false, false);
			return;
		}

		String dnd = (String)dndStringField.getValue();
		previewAction.setInformationFromDnDString(dnd);
		IMapperIcon icon = (IMapperIcon) previewAction.getValue("keyTargetIcon");
		// Only element inputs can be iterated, so any other target, or no target, clears the
		// preview and leaves the page unable to proceed.
		if (icon != null && icon instanceof ElementInputIcon) {
			String insertString = previewAction.getInsertString();
			// Null while initContentPane is still setting the field's initial value.
			if (previewPane != null) {
				previewPane.setText(insertString);
			}

			setButtonsEnabled(false, true, true);
		} else {
			if (previewPane != null) {
				previewPane.setText("");
			}

			setButtonsEnabled(false, false, false);
		}
	}

	/**
	 * Calls the inherited disposal first, then disposes the tree model only if the content was
	 * ever built.
	 */
	public void disposeContent() {
		super.disposeContent();

		if (treeModel != null) {
			treeModel.dispose();
		}
	}

	/** ツリーの選択イベントに反応してDnD文字列を更新する */
	private class TreeSelectionListenerImpl implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			// Only the last node in the selected path matters; nodes that are not Adaptable leave
			// the field unchanged.
			Object obj = e.getPath().getLastPathComponent();
			if (obj instanceof Adaptable) {
				try {
					IHTMLBuilderDnDString dndString = (IHTMLBuilderDnDString) ((Adaptable) obj).getAdapter(IHTMLBuilderDnDString.class);
					if (dndString != null) {
						dndStringField.setValue(dndString.toDnDString());
					} else {
						// A node with no drag-and-drop adapter empties the field, which fails
						// validation and disables the buttons.
						dndStringField.setValue("");
					}
				} catch( Exception ex) {
					ErrorDialogUtil.showDialog(SelectForStatementDataPage.this,  Messages.getString("SelectForStatementDataPage.TargetError.Title"), Messages.getString("SelectForStatementDataPage.TargetError.NotFound"), ex);
				}
			}
		}
	};
	
	/** DnD文字列のチェンジリスナ */
	private class DnDStringChangeListener implements FieldValueChangeListener {
		/**
		 * Every field change, including the initial empty value, re-runs statusChanged to update
		 * the preview and buttons.
		 */
		public void fieldValueChanged(FieldValueChangeEvent e) {
			statusChanged();
		}
	}

}
