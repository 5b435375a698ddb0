/*
 * Table cell editor whose action opens an internal-frame dialog for editing a table-valued
 * property. The dialog works on a private copy, a TablePropertyValueHolder built from the real
 * holder's constraint and columns and seeded with its table values, shown through an editor from
 * ConfigElementEditorFactory. OK ends table editing in the frame, copies the edited values back
 * into the real holder and closes the frame; Cancel closes it and leaves the real holder
 * untouched. initComponent puts the dialog pane into the frame, and afterInited's pack relies on
 * that content being present before the frame is owned and shown.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.NodeValue;
import com.zenlatix.ds.common.dp.connection.Column;
import com.zenlatix.ds.common.dp.connection.ResourceIdentifier;
import com.zenlatix.ds.common.dp.constraint.FieldConstraint;
import com.zenlatix.ds.common.dp.constraint.TableConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.ResizableComponent;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.celleditor.ActionCellEditor;
import com.zenlatix.ds.gui.comp.celleditor.InternalFrameCellEditorAction;
import com.zenlatix.ds.gui.comp.fieldeditor.TextEditableComponent;
import com.zenlatix.ds.gui.core.ExceptionHandler;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.ListField;
import com.zenlatix.ds.gui.core.model.field.StringField;
import com.zenlatix.ds.studio.common.comp.OKCancelDialogPane;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.pe.PropertyValueListener;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

class TableActionCellEditor extends ActionCellEditor {

	/* Fields */

	private final Services services;
	/**
	 * Supplies the label used in the dialog's title.
	 */
	private final FieldConstraint constraint;
	/**
	 * The real holder; its table values change only when OK is pressed.
	 */
	private final PropertyValueHolder valueHolder;

	/* Methods */

	/**
	 * Constructor.
	 * @param services Services.
	 * @param field PropertyValueHolder
	 * @throws Exception Thrown on error.
	 */
	TableActionCellEditor(Services services, PropertyValueHolder field)
		throws Exception {
		super();
		// The action reads constraint, services and valueHolder only when run, so assigning them
		// after setAction does not affect it.
		setAction(new CellEditorAction());
		constraint = field.getConstraint();
		this.services = services;
		this.valueHolder = field;
	}

	/**
	 * Action to launch edit dialog.
	 */
	private class CellEditorAction extends InternalFrameCellEditorAction {

		private OKCancelDialogPane dialogPane;

		/**
		 * Called when initializing this component.
		 *
		 * @param frame DataSpiderInternalFrame
		 */
		protected void initComponent(DataSpiderInternalFrame frame) {
			frame.setFrameIcon(null);
			// The bundle pattern receives the constraint's label as argument {0}.
			frame.setTitle(
				MessageFormat.format(
					Messages.getString("TableConstraintEditorFactory.Edit"), //$NON-NLS-1$
					new Object[] { constraint.getLabel()}));
			try {
				// The pane is added to the content pane before initComponents; if either step
				// throws, the error is logged and the frame is left without the pane.
				dialogPane =
					new DialogPane(services, frame, valueHolder);
				frame.getContentPane().add(dialogPane);
				dialogPane.initComponents();
			} catch (Exception e) {
				Res.studio().error("Failed to init TableValueEditDialog.", e); //$NON-NLS-1$
			}
		}

		/**
		 * @see com.zenlatix.ds.gui.comp.celleditor.InternalFrameCellEditorAction#afterInited(com.zenlatix.ds.gui.comp.DataSpiderInternalFrame)
		 */
		protected void afterInited(DataSpiderInternalFrame frame) {
			// Sizes the frame to the pane added in initComponent.
			frame.pack();
			StudioService desktopService =
				(StudioService) services.find(StudioService.class);
			DataSpiderInternalFrame owner =
				desktopService.getCurrentInternalFrame();
			// The studio's current internal frame becomes the dialog's owner.
			frame.setOwnerFrame(owner);
			desktopService.showInternalDialog(
				frame,
				1);
		}
	}

	/**
	 * Holder used only as the dialog's edit copy: it stores a String[][] as its list value,
	 * answers the editable, enabled and visible flags from the TableConstraint, and ignores
	 * listeners, tree values and exception handlers.
	 */
	private final static class TablePropertyValueHolder
		extends ListField
		implements PropertyValueHolder {

		private final TableConstraint constraint;
		private final Column[] columns;

		TablePropertyValueHolder(TableConstraint constraint, Column[] columns) {
			super("ValueHolder"); //$NON-NLS-1$
			this.constraint = constraint;
			this.columns = columns;
		}
		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#updateStatus()
		 */
		public void updateStatus() throws Exception {
			// Runs every validator on the current value object, the stored String[][].
			validateAgainstAllValidator(getValueObject());
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#setTableValues(java.lang.String[][])
		 */
		public void setTableValues(String[][] tableValues) {
			// The table values are kept as the field's value object; getTableValues casts them
			// back.
			setValueObject(tableValues);
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getTableValues()
		 */
		public String[][] getTableValues() {
			// The stored value object must be a String[][] or null for this cast to succeed.
			return (String[][]) getValueObject();
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getConstraint()
		 */
		public FieldConstraint getConstraint() throws Exception {
			return constraint;
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#isEditable()
		 */
		public boolean isEditable() {
			return constraint.isEditable();
		}
		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#isEnabled()
		 */
		public boolean isEnabled() {
			return constraint.isEnabled();
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#isVisible()
		 */
		public boolean isVisible() {
			return constraint.isVisible();
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#asField()
		 */
		public ListField asField() {
			return this;
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#cloneField()
		 */
		public ListField cloneField() throws Exception {
			// The new holder shares the constraint and columns but starts without table values.
			return new TablePropertyValueHolder(constraint, columns);
		}

		/**
		 * @see com.zenlatix.ds.gui.core.model.field.Field#asStringField()
		 */
		public StringField asStringField() {
			// Returns this, which relies on ListField being assignable to StringField.
			return this;
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#actionPerformed(java.lang.Object)
		 */
		public void actionPerformed(Object obj) throws Exception {
			// do nothing
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#addEventListener(com.zenlatix.ds.studio.pe.PropertyEventListener)
		 */
		public void addEventListener(PropertyEventListener listener) {
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#addValueListener(com.zenlatix.ds.studio.pe.PropertyValueListener)
		 */
		public void addValueListener(PropertyValueListener listener) {
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getAvailableResources()
		 */
		public ResourceIdentifier[] getAvailableResources() throws Exception {
			// Returns null; the edit copy provides no resources, module or resource names.
			return null;
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getColumns()
		 */
		public Column[] getColumns() throws Exception {
			return columns;
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getDefaultModuleName()
		 */
		public String getDefaultModuleName() throws Exception {
			return null;
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getDefaultResourceName()
		 */
		public String getDefaultResourceName() throws Exception {
			return null;
		}
		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getExceptionHandler()
		 */
		public ExceptionHandler getExceptionHandler() {
			return null;
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#getTreeValues()
		 */
		public NodeValue getTreeValues() {
			return null;
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#removeEventListener(com.zenlatix.ds.studio.pe.PropertyEventListener)
		 */
		public void removeEventListener(PropertyEventListener listener) {
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#removeValueListener(com.zenlatix.ds.studio.pe.PropertyValueListener)
		 */
		public void removeValueListener(PropertyValueListener listener) {
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#setExceptionHandler(com.zenlatix.ds.gui.core.ExceptionHandler)
		 */
		public void setExceptionHandler(ExceptionHandler handler) {
		}

		/**
		 * @see com.zenlatix.ds.studio.pe.PropertyValueHolder#setTreeValues(com.zenlatix.ds.common.dp.NodeValue)
		 */
		public void setTreeValues(NodeValue treeValues) {
		}
	}

	/**
	 * Not static, so it can reach the outer editor's popup menu through
	 * TableActionCellEditor.this.
	 */
	private final class DialogPane extends OKCancelDialogPane {

		private final Services services;
		private final DataSpiderInternalFrame frame;
		private final PropertyValueHolder valueHolder;
		/**
		 * Edit copy the dialog's editor works on, so changes stay out of valueHolder until OK.
		 */
		private final PropertyValueHolder valueHolderForEditing;

		/**
		 * Constructor.
		 * @param services Services.
		 * @param frame DataSpiderInternalFrame.
		 * @param valueHolder PropertyValueHolder.
		 */
		DialogPane(
			Services services,
			DataSpiderInternalFrame frame,
			PropertyValueHolder valueHolder)
			throws Exception {
			super();
			Assert.notNull(services, "Services"); //$NON-NLS-1$
			Assert.notNull(frame, "Frame"); //$NON-NLS-1$
			Assert.notNull(valueHolder, "PropertyValueHolder"); //$NON-NLS-1$
			this.services = services;
			this.frame = frame;
			this.valueHolder = valueHolder;
			// The real holder's constraint must be a TableConstraint, otherwise this cast throws.
			valueHolderForEditing =
				new TablePropertyValueHolder(
					(TableConstraint) valueHolder.getConstraint(),
					valueHolder.getColumns());
			// Seeds the copy with the real holder's current table values.
			valueHolderForEditing.setTableValues(valueHolder.getTableValues());
		}

		/**
		 * @see com.zenlatix.ds.studio.common.comp.OKCancelDialogPane#createContentPanel()
		 */
		public JComponent createContentPanel() {
			// Ten-pixel gaps between regions, and an empty border of 10 on the top, left and right
			// with 0 at the bottom.
			JPanel panel = new JPanel(new BorderLayout(10, 10));
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));

			try {
				Component editor =
					ConfigElementEditorFactory.createEditor(
						valueHolderForEditing,
						services);
				// The outer editor's popup menu is attached only when the editor is text-editable
				// and the real holder is editable.
				if (editor instanceof TextEditableComponent
					&& valueHolder.isEditable()) {
					TextEditableComponent textEditableComponent =
						(TextEditableComponent) editor;
					textEditableComponent.setEditorPopupMenu(
						TableActionCellEditor.this.getEditorPopupMenu());
				}
				// Repacks the frame whenever the editor reports a resize, so the dialog follows
				// the editor's size.
				if (editor instanceof ResizableComponent) {
					((ResizableComponent) editor).addResizableComponentListener(
						new ResizableComponentListener() {
						public void componentResized(ResizableComponentEvent e) {
							frame.pack();
						}
					});
				}
				panel.add(editor, BorderLayout.CENTER);
			} catch (Exception e) {
				// On failure the warning is logged and the empty panel is returned, so the dialog
				// opens without an editor.
				Res.studio().warn(
					"Failed to create editor for field. field=" //$NON-NLS-1$
						+ valueHolderForEditing,
					e);
			}
			return panel;
		}

		/** 
		 * @see com.zenlatix.ds.studio.common.comp.OKCancelDialogPane#createOKAction()
		 */
		protected Action createOKAction() {
			return new AbstractAction(SwingResources.OK_BUTTON_TEXT) {
				public void actionPerformed(ActionEvent evt) {
					// Runs before the values are read so that any table edit still in progress
					// inside the frame is ended first.
					SwingUtil.stopTableEditing(frame);
					// The only point where the edit copy's values reach the real holder.
					valueHolder.setTableValues(
						valueHolderForEditing.getTableValues());
					setVisible(false);
					frame.dispose();
				}
			};
		}

		/**
		 * @see com.zenlatix.ds.studio.common.comp.OKCancelDialogPane#createCancelAction()
		 */
		protected Action createCancelAction() {
			return new AbstractAction(SwingResources.CANCEL_BUTTON_TEXT) {
				public void actionPerformed(ActionEvent evt) {
					// Closes without copying, discarding whatever was changed in the edit copy.
					setVisible(false);
					frame.dispose();
				}
			};
		}
	}
}
