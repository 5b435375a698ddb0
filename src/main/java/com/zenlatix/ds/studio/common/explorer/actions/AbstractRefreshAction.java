/*
 * Shared refresh behavior: every subclass rescans the manager's current directory when activated
 * and answers to F5, while each subclass supplies its own label and mnemonic.
 */
package com.zenlatix.ds.studio.common.explorer.actions;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.studio.common.explorer.FileOperationManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public abstract class AbstractRefreshAction extends AbstractAction {

    private final FileOperationManager manager;

    public AbstractRefreshAction(FileOperationManager manager) {
        // No name is passed here; RefreshAction and RefreshFromPopupAction put NAME afterwards.
        super();
        // A null manager is rejected before it is stored, because actionPerformed dereferences it
        // without a check.
        Assert.notNull(manager, "FileOperationManager");
        this.manager = manager;

        this.putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
    } // end of public AbstractRefreshAction(FileOperationManager manager)

    public void actionPerformed(ActionEvent ae) {
        this.manager.rescanCurrentDirectory();
    } // end of public void actionPerformed(ActionEvent ae)

} // end of class AbstractRefreshAction
