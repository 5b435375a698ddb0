/*
 * Shows read-format fields as a left-to-right tree with a right-click Delete menu on field nodes.
 * showPopup selects the node under the pointer and opens the field menu only for
 * StructuredFieldModel nodes. Delete then acts on the current selection through the mediator.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.studio.StudioContext;

import java.awt.ComponentOrientation;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

public class ReadFormatColumnTree extends AbstractFormatColumnTree {

	private final FormatFieldPopupMenu fieldPopupMenu;
	private final ReadFormatFieldDeleteAction delete;
	private final Mediator mediator;

	public ReadFormatColumnTree(FormatColumnTreeModel model, Mediator mediator, StudioContext context, String textType) {
		super(model, mediator, context, ComponentOrientation.LEFT_TO_RIGHT, textType);
		this.fieldPopupMenu = new FormatFieldPopupMenu();
		this.delete = new ReadFormatFieldDeleteAction();
		this.mediator = mediator;
	}

	@Override
	protected void showFieldMenu(MouseEvent e) {
		// The menu is cleared before items are added, so repeated right-clicks do not stack
		// duplicate Delete entries.
		fieldPopupMenu.removeAll();
		fieldPopupMenu.addFormatFieldMenuAction();

		fieldPopupMenu.show(this, e.getX(), e.getY());
	}

	private class FormatFieldPopupMenu extends JPopupMenu {

		public FormatFieldPopupMenu() {
		}

		void addFormatFieldMenuAction() {
			add(new JMenuItem(delete));
		}

	}

	protected class ReadFormatFieldDeleteAction extends AbstractAction {
		ReadFormatFieldDeleteAction() {
			super(StructuredTextConstants.DELETE_ACTION);
			putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_D));
		}

		public void actionPerformed(ActionEvent ae) {
			// During a write operation the deletion is skipped entirely, leaving the tree
			// untouched.
			if(mediator.isWriteOperation()) {
				return;
			}

			TreePath[] paths = getSelectionPaths();

			// Each selected path is disposed, then the mediator refreshes the start point and
			// updates the table. With two paths selected, both refreshes run twice.
			for (TreePath path : paths) {
				dispose(path, true);
				mediator.refreshStartPoint(null, null, false, true);
				mediator.updateTableAfterFormatFieldDeletion();
			}
		}
	}

	@Override
	protected void showPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			// The nearest row is used, so a click below the last row still targets that row.
			TreePath path = getClosestPathForLocation(e.getX(), e.getY());
			if (path == null)
				return;
			// Selecting the clicked path first makes it the one the Delete action reads from
			// getSelectionPaths.
			setSelectionPath(path);

			ClientModel clientModel = (ClientModel) path.getLastPathComponent();
			if (clientModel instanceof StructuredFieldModel) {
				showFieldMenu(e);
			}
		}

	}

	@Override
	protected Rectangle getLinkFieldRect(StructuredFieldModel clientModel) {
		// Read trees draw no link field rectangle, so null is returned for every field.
		return null;
	}
}
