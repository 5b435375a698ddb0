/*
 * Single-page wizard that lets the user pick a component property. On finish it stores the picked
 * name in the owning InsertComponentPropertyAction under the key that the action's doActionImpl
 * reads.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * select script variable for action to insert a script variable to output html
 * source of "Variable Mapping" on html builder
 */
class InsertComponentPropertyDialog extends BasicWizardDialogPane {

    private InsertComponentPropertyAction action;

    private Mediator mediator;

    private SelectComponentPropertyPage selectionPage;

    InsertComponentPropertyDialog(InsertComponentPropertyAction action, Mediator mediator) {
        super(Messages.getString("InsertComponentPropertyDialog.Title")); //NON-NLS
        Assert.notNull(action, "action");
        Assert.notNull(mediator, "mediator");
        this.action = action;
        this.mediator = mediator;
        // Reuses the action's small icon for the dialog.
        setIcon((Icon) action.getValue(Action.SMALL_ICON));
    }

    protected boolean init(BasicPageList list) {
        selectionPage = new SelectComponentPropertyPage(mediator);
        list.append(selectionPage);
        return true;
    }

    protected boolean finish() {
        String name = selectionPage.getSelectedVariableName();
        // A null or empty pick keeps the name the action already holds, so its previous or default
        // name is the one inserted.
        if (name != null && !"".equals(name)) {
            action.putValue(InsertComponentPropertyAction.KEY_COMP_AND_PROP_NAME, name);
        }
        // Returns true in every case, including when nothing was picked.
        return true;
    }
}
