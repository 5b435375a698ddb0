package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.actions.HTMLBuilderTextAction;
import com.zenlatix.ds.designer.gui.view.palette.PaletteItem;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A palette item model for <code>HTMLBuilder</code>.
 *
 */
public class HTMLBuilderPaletteItem extends PaletteItem {

	private final HTMLBuilderTextAction delegated;

	/**
	 * constructor.
	 * @param delegated
	 */
	public HTMLBuilderPaletteItem(HTMLBuilderTextAction delegated) {
		Assert.notNull(delegated, "delegated action");
		this.delegated = delegated;

		// Name and tooltip come from the action's values, so both NAME and LONG_DESCRIPTION must
		// be strings.
		setIcon((Icon) delegated.getValue(Action.SMALL_ICON));

		String actionName = removeMnemonic((String) delegated.getValue(Action.NAME));

		setName(actionName);
		setLabel(actionName);
		setToolTip((String) delegated.getValue(Action.LONG_DESCRIPTION));
	}

	/**
	 * return a delegated action.
	 * @return HTMLBuilderTextAction action
	 */
	public HTMLBuilderTextAction getDelegatedAction() {
		return this.delegated;
	}

	/**
	 * Returns the help content ID of the delegated action.
	 */
	public String getHelpContentID() {
		return this.delegated.getHelpContentID();
	}

	/**
	 * remove mnemonic.
	 * @param text
	 * @return String
	 */
	private static String removeMnemonic(String text) {
		// Drops the first single uppercase letter in parentheses, e.g. "Insert(I)" becomes
		// "Insert"; a null action name throws here.
		text = text.replaceFirst("\\([A-Z]\\)", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return text;
	}
}
