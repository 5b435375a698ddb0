/*
 * Extends the styled editor kit for a TemplateArea with actions that insert template statements,
 * data components, script variables and component properties. Construction builds everything once:
 * the insert actions get their accelerator keys bound in the area's keymap, are merged with the
 * inherited actions, and every action is indexed by name. In that index, cut, copy, paste and
 * delete are replaced by variants that are enabled only when a selection or a text clipboard
 * exists. getActions returns the merged array, whose cut, copy and paste entries are still the
 * inherited ones; getAction looks a name up in the index.
 */
package com.zenlatix.ds.designer.gui.html.template;

import com.zenlatix.ds.designer.gui.html.actions.HTMLBuilderTextAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertComponentPropertyAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertDataComponentAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertForStatementAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertIfStatementAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertScriptVariableAction;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TextAction;

class TemplateEditorKit extends StyledEditorKit {

	static final String deleteAction = "delete";

	/**
	 * Inherited actions plus the added insert actions; set once by initActions.
	 */
	private Action[] actions;

	/**
	 * Keyed by each action's Action.NAME value, except the four editing entries added at the end
	 * of initActions.
	 */
	private Map actionMap;

	TemplateEditorKit(TemplateArea templateArea) {
		initActions(templateArea);
	}

	@Override
	public Action[] getActions() {
		return actions;
	}

	Action getAction(String name) {
		return (Action) actionMap.get(name);
	}

	private void initActions(TemplateArea templateArea) {
		// Add actions
		Action[] actions = super.getActions();
		HTMLBuilderTextAction[] addedAction = {
				new InsertForStatementAction(true, templateArea),
				new InsertForStatementAction(false, templateArea),
				new InsertIfStatementAction(false, templateArea),
				new InsertIfStatementAction(true, templateArea),
				new InsertDataComponentAction(templateArea),
				new InsertScriptVariableAction(templateArea),
				new InsertComponentPropertyAction(templateArea) };

		// KeyMap
		for (HTMLBuilderTextAction hbta : addedAction) {
			// Only actions that define an accelerator get a key binding; the rest are reachable
			// through getActions or getAction only.
			KeyStroke keyStroke = (KeyStroke) hbta.getValue(Action.ACCELERATOR_KEY);
			if (keyStroke != null) {
				templateArea.getKeymap().addActionForKeyStroke(keyStroke, hbta);
			}
		}

		// augmentList lets a later action replace an earlier one with the same name, so an added
		// action whose name matches an inherited one takes its place.
		this.actions = TextAction.augmentList(actions, addedAction);
		actionMap = new HashMap();
		for (int i = 0, length = this.actions.length; i < length; i++) {
			Action action = this.actions[i];
			actionMap.put(action.getValue(Action.NAME), action);
		}
		// These are put after the loop so they overwrite the inherited entries registered under
		// the same names.
		actionMap.put(DefaultEditorKit.cutAction, new CutAction());
		actionMap.put(DefaultEditorKit.copyAction, new CopyAction());
		actionMap.put(DefaultEditorKit.pasteAction, new PasteAction());
		actionMap.put(deleteAction, new DeleteAction());
	}

	private static class CopyAction extends DefaultEditorKit.CopyAction {
		/**
		 * Enabled only when the focused text component has a non-empty selection; with no focused
		 * component it stays disabled.
		 */
		public boolean isEnabled() {
			JTextComponent target = getFocusedComponent();
			if (target != null) {
				String selectedText = target.getSelectedText();
				return selectedText != null && !"".equals(selectedText)
						&& selectedText.length() > 0;
			} else {
				return false;
			}
		}
	}

	private static class CutAction extends DefaultEditorKit.CutAction {
		public boolean isEnabled() {
			JTextComponent target = getFocusedComponent();
			if (target != null) {
				String selectedText = target.getSelectedText();
				return selectedText != null && !"".equals(selectedText)
						&& selectedText.length() > 0;
			} else {
				return false;
			}
		}
	}

	private static class PasteAction extends DefaultEditorKit.PasteAction {
		/**
		 * Reads the system clipboard on each query, so the enabled state follows whatever another
		 * application last copied.
		 */
		public boolean isEnabled() {
			JTextComponent target = getFocusedComponent();
			if (target != null) {
				Clipboard clp = target.getToolkit().getSystemClipboard();
				Transferable data = clp.getContents(this);
				if (data != null && data.isDataFlavorSupported(DataFlavor.stringFlavor)) {
					// Any failure while reading the clipboard contents falls through to the final
					// return and leaves paste disabled.
					try {
						String str = (String) (data.getTransferData(DataFlavor.stringFlavor));
						return str != null && !"".equals(str);
					} catch (Exception ignore) {
					}
				}
			}
			return false;
		}
	}

	/**
	 * Registered under the name "delete" so getAction(deleteAction) finds it.
	 */
	private static class DeleteAction extends TextAction {
		public DeleteAction() {
			super(deleteAction);
		}

		public boolean isEnabled() {
			JTextComponent target = getFocusedComponent();
			if (target != null) {
				String selectedText = target.getSelectedText();
				return selectedText != null && !"".equals(selectedText)
						&& selectedText.length() > 0;
			} else {
				return false;
			}
		}

		/**
		 * Replacing the selection with an empty string removes the selected text.
		 */
		public void actionPerformed(ActionEvent e) {
			JTextComponent target = getFocusedComponent();
			target.replaceSelection("");
		}
	}
}
