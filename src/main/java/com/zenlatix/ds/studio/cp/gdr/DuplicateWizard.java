/*
 * A one-page wizard that defines a copy of an existing pool. Its OK button runs duplicateGDR,
 * which builds a PoolConf from the DuplicatePage inputs, sets owner, group and mode on it from the
 * same page, and defines it under the type chosen on the page. On success the frame is disposed
 * and the return value becomes SUCCEEDED_OPTION. On failure an error dialog appears and the wizard
 * stays open with its return value unchanged.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.core.Services;
import com.jidesoft.dialog.PageList;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DuplicateWizard extends ConfigWizard {

  private final DuplicatePage configPage;

  DuplicateWizard(
      DataSpiderInternalFrame owner,
      GlobalDataResourceController gdrController,
      UserManager userManager,
      GlobalDataResourceType globalDataResourceType,
      PoolInfo poolInfo,
      Services services) {

    super(owner, gdrController, userManager, services);
    // The page is given the controller held by the base class, so the page and this wizard work
    // against the same controller.
    configPage = new DuplicatePage(getController(), userManager, globalDataResourceType, poolInfo, services);
    setContentSize(new Dimension(500, 510));
  }

  // ==================================================
  // Abstract
  // ==================================================
  protected String getWizardTitle() {
    return ResourceManager.getString(Res.DUPLICATE_GDR_TITLE);
  }

  protected void setupPageList() {
    PageList model = new PageList();
    model.append(configPage);

    setPageList(model);
  }

  protected AbstractAction createFinishAction() {
    return new DuplicateAction();
  }

  // ==================================================
  // Logic
  // ==================================================
  private void duplicateGDR() {
    try {
      // Everything written to the new pool comes from the page as it stands when OK is pressed.
      PoolConf newPoolConf = configPage.getPoolConf();
      newPoolConf.setOwner(configPage.getResourceOwner());
      newPoolConf.setGroup(configPage.getGroup());
      newPoolConf.setMode(configPage.getMode());

      String newType = configPage.getType();
      // The pool is defined under the type selected on the page, not the source pool's type.
      getController().definePool(newPoolConf, newType);
    }
    catch (Exception exception) {
      new ErrorDialog(getFrame(), ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
          ResourceManager.getString(Res.ERROR_DIALOG_MSG_UPDATE_POOL), exception, true).show();
      // Returning here skips dispose, so the user can correct the inputs and press OK again.
      return;
    }

    getFrame().dispose();
    setReturnValue(SUCCEEDED_OPTION);
  }

  // ==================================================
  // Classes
  // ==================================================
  protected class DuplicateAction extends AbstractAction {

    private DuplicateAction() {
      super(SwingResources.OK_BUTTON_TEXT);
    }

    public void actionPerformed(ActionEvent event) {
      duplicateGDR();
    }

  }

}
