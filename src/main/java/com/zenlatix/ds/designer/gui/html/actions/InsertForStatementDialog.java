/*
 * Wizard that edits a for-statement on a working copy of the owning InsertForStatementAction, so
 * cancelling leaves the action untouched. Pages read and write the copy, and finish copies its
 * values back into the action. The action's doAction then inserts the statement. After drag and
 * drop only the type page is shown.
 */
package com.zenlatix.ds.designer.gui.html.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.gui.comp.wizard.BasicPageList;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardDialogPane;
import com.zenlatix.ds.gui.comp.wizard.BasicWizardPage;
import com.jidesoft.dialog.PageList;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * select velocity options for action to create velocity script statement
 */
class InsertForStatementDialog extends BasicWizardDialogPane {

    private InsertForStatementAction action;

    private Mediator mediator;

    private SelectForStatementDataPage selectionDataPage;

    private SelectForStatementTypePage selectionTypePage;

    /**
     * Non-wrapping working copy on the same template area, created in init, so init must run
     * before finish.
     */
    private InsertForStatementAction previewAction;

    private boolean skipFirstPage;

    InsertForStatementDialog(InsertForStatementAction action,
            Mediator mediator, boolean skipFirstPage) {
        super(Messages.getString("InsertForStatementDialog.Title")); //NON-NLS
        Assert.notNull(action, "action"); //NON-NLS
        Assert.notNull(mediator, "mediator"); //NON-NLS
        this.action = action;
        this.mediator = mediator;
        this.skipFirstPage = skipFirstPage;
        setIcon((Icon) action.getValue(Action.SMALL_ICON));
    }

    protected boolean init(BasicPageList list) {
        // The constructor's defaults are overwritten by the real action's values.
        previewAction = new InsertForStatementAction(false, action.getTargetTemplateArea());
        previewAction.setInformationFrom(action);

        if (!skipFirstPage) {
            selectionDataPage = new SelectForStatementDataPage(mediator,
                                                               previewAction);
            selectionTypePage = new SelectForStatementTypePage(mediator,
                                                               previewAction);
            list.append(selectionDataPage);
            list.append(selectionTypePage);
        } else {
            // Re-applies the stored string so the copy resolves its own target icon and collection
            // name. setInformationFrom does not carry the flag or the cache.
            previewAction.setInformationFromDnDString((String) action.getValue(InsertForStatementAction.KEY_DND_STRING));
            selectionTypePage = new SelectForStatementTypePage(mediator,
                                                               previewAction);
            list.append(selectionTypePage);
        }
        return true;
    }

    protected boolean finish() {
        action.setInformationFrom(previewAction);
        return true;
    }

    @Override
    public void disposeContent() {
        super.disposeContent();
        PageList list = getPageList();
        for (int i = 0; i < list.getPageCount(); i++) {
            // Every page is cast to BasicWizardPage and disposed after the dialog's own content.
            BasicWizardPage page = (BasicWizardPage) (Object) list.getPage(i);
            page.disposeContent();
        }
    }
}
