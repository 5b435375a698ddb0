/*
 * Single-page wizard for picking a data component. On finish the picked name is stored in the
 * owning InsertDataComponentAction under its component name key. That action's doActionImpl reads
 * the name when the dialog closes without being cancelled.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * select deploy variable for action to insert a deploy variable to output html
 * source of "Variable Mapping" on html builder
 */
class InsertDataComponentDialog extends BasicWizardDialogPane {

    private InsertDataComponentAction action;

    private Mediator mediator;

    private SelectDataComponentPage selectionPage;

    private SelectNextActionPage nextActionPage;

    InsertDataComponentDialog(InsertDataComponentAction action,
            Mediator mediator) {
        super(Messages.getString("InsertDataComponentDialog.Title")); //NON-NLS
        Assert.notNull(action, "action");
        Assert.notNull(mediator, "mediator");
        this.action = action;
        this.mediator = mediator;
        // Shows the same small icon as the action.
        setIcon((Icon) action.getValue(Action.SMALL_ICON));
    }

    protected boolean init(BasicPageList list) {
        selectionPage = new SelectDataComponentPage(mediator);
        list.append(selectionPage);
        return true;
    }

    protected boolean finish() {
        String name = selectionPage.getSelectedDataName();
        // A null or empty pick leaves the previous or default name in the action, and that name is
        // then inserted.
        if (name != null && !"".equals(name)) {
            action.putValue(InsertDataComponentAction.KEY_COMPONENT_NAME, name);
        }
        // Returns true whether or not a name was picked.
        return true;
    }
}
