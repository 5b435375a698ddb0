/*
 * Wizard that creates a global data resource. Its page list starts with the resource-type
 * selection page, and picking a type adds a CreatePage through the base class. Finish builds a
 * pool configuration from that page, applies owner, group and mode from its security tab, and
 * defines the pool under the page's type. On failure an error dialog appears and the wizard stays
 * open. On success the frame is disposed and SUCCEEDED_OPTION recorded.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.core.Services;
import com.jidesoft.dialog.PageList;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * GDR作成用のクラス.
 */
class CreateWizard extends ConfigWizard {

    private final SelectResourceTypePage selectResourcePage;

    CreateWizard(DataSpiderInternalFrame owner,GlobalDataResourceController gdrController,
        UserManager userManager, Services services) {
        super(owner, gdrController, userManager, services);
        // The wizard passes itself so the page can report the selected type back.
        selectResourcePage = new SelectResourceTypePage(this, gdrController);
    }

    // abstract method implementations ----------------------------

    protected String getWizardTitle() {
        return ResourceManager.getString(Res.CREATE_GDR_TITLE);
    }

    protected void setupPageList() {
        PageList model = new PageList();
        // Only the selection page is listed here; the configuration page is set as the next page
        // once a type is chosen.
        model.append(selectResourcePage);
        setPageList(model);
    }

    protected AbstractAction createFinishAction() {
        return new CreateGDRAction();
    }

    private void createGDR() {
        try {
            ConfigPage configPage = getConfigPage();
            PoolConf poolConf = configPage.getPoolConf();
            // Ownership and permissions come from the security tab, not from the conf built by
            // getPoolConf.
            poolConf.setOwner(configPage.getResourceOwner());
            poolConf.setGroup(configPage.getGroup());
            poolConf.setMode(configPage.getMode());
            getController().definePool(poolConf, configPage.getType());
        } catch (Exception e) {
            new ErrorDialog(getFrame(), ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                ResourceManager.getString(Res.ERROR_DIALOG_MSG_DEFINE_POOL), e, true).show();
            return;
        }
        // Reached only when definePool succeeded; a failure returns earlier, leaving the frame
        // open and retValue unchanged.
        getFrame().dispose();
        setReturnValue(SUCCEEDED_OPTION);
    }

    // -------------------------------------------------

    protected class CreateGDRAction extends AbstractAction {

        protected CreateGDRAction() {
            super(SwingResources.OK_BUTTON_TEXT);
        }

        public void actionPerformed(ActionEvent event) {
            createGDR();
        }
    }

}
