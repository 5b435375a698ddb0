/*
 * Defines the callback the popup calls each time it opens, passing in the combo's model to get the
 * actions shown below the list. Two shared icons are loaded from resources next to this interface.
 */
package com.zenlatix.ds.gui.comp.actioncombo;

import com.jidesoft.icons.IconsFactory;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;

public interface ComboBoxActionProvider {
    
    public final static Icon ADD_ICON = IconsFactory.getImageIcon(ComboBoxActionProvider.class, "add.png");
    
    public final static Icon EDIT_ICON = IconsFactory.getImageIcon(ComboBoxActionProvider.class, "edit.png");
    
    Action[] createActions(ComboBoxModel comboBoxModel);
}
