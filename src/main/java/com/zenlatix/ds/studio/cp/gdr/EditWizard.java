/*
 * A one-page wizard for editing an existing pool. Its OK button runs updateGDR, which does nothing
 * to the pools when the page reports no change to values, name or type. Otherwise it checks read
 * and write access for "default" pools and warns about broken links on a rename. It then undefines
 * the old pool, defines the new configuration, and for a renamed "default" pool renames the
 * same-named pools of other types. The frame closes with SUCCEEDED_OPTION only when the method
 * reaches its end.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.comp.LinkDisconnectionWarningDialog;
import com.jidesoft.dialog.PageList;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditWizard extends ConfigWizard {

  private final StudioManager studioManager;
  private final LaunchManager launchManager;
  private final EditPage editPage;

  EditWizard(
      StudioManager studioManager,
      LaunchManager launchManager,
      DataSpiderInternalFrame owner,
      GlobalDataResourceController gdrController,
      UserManager userManager,
      GlobalDataResourceType globalDataResourceType,
      PoolInfo poolInfo,
      String type,
      Services services,
      boolean modifiable) {

    super(owner, gdrController, userManager, services);

    Assert.notNull(studioManager, "StudioManager");
    Assert.notNull(launchManager, "LaunchManager");

    this.studioManager = studioManager;
    this.launchManager = launchManager;

    // The page gets the base class's controller, and updateGDR reads its original name and type
    // back for comparison.
    editPage = new EditPage(getController(), userManager, globalDataResourceType, poolInfo, type, services, modifiable);
    setContentSize(new Dimension(500, 510));
  }

  // ==================================================
  // Abstract
  // ==================================================
  protected String getWizardTitle() {
    return ResourceManager.getString(Res.EDIT_GDR_TITLE);
  }

  protected void setupPageList() {
    PageList model = new PageList();
    model.append(editPage);
    setPageList(model);
  }

  protected AbstractAction createFinishAction() {
    return new UpdateAction();
  }

  // ==================================================
  // Logic
  // ==================================================
  private void updateGDR() {
    try {
      PoolConf newPoolConf = editPage.getPoolConf();

      String oldName = editPage.getOriginalName();
      String newName = newPoolConf.getName();

      String oldType = editPage.getOriginalType();
      String newType = editPage.getType();

      boolean hasNameChanged = !oldName.equals(newName);
      boolean hasTypeChanged = !oldType.equals(newType);

      // When nothing changed, control falls through to dispose and success without calling the
      // controller.
      if (editPage.hasValueChanged() || hasNameChanged || hasTypeChanged) {
        // Editing a "default" pool needs both read and write access on its old name. Otherwise an
        // error is shown and the wizard stays open.
        if ("default".equals(newType)
            && (!getController().canRead(oldName) || !getController().canWrite(oldName))) {
          ErrorDialogUtil.showDialog(
              this,
              Res.getString(LocalKeys.EDIT_ERROR_ACL_TITLE), Res.getString(LocalKeys.EDIT_ERROR_ACL_DESC));
          return;
        }

        // A rename can disconnect links, so the user must confirm. On Cancel the name and type
        // fields are reset to the originals and nothing is changed.
        if (hasNameChanged) {
          int ret = showWarningDialog();
          if (ret == LinkDisconnectionWarningDialog.CANCEL) {
            editPage.setNameFieldText(oldName);
            editPage.setTypeFieldText(oldType);
            return;
          }
        }

        // The old pool is removed before the new one is defined. If definePool throws, the old
        // pool is already gone when the error dialog appears.
        getController().undefinePool(oldName, oldType);
        // Owner, group and mode come from the page and are set before definePool so the new pool
        // carries them.
        newPoolConf.setOwner(editPage.getResourceOwner());
        newPoolConf.setGroup(editPage.getGroup());
        newPoolConf.setMode(editPage.getMode());
        getController().definePool(newPoolConf, newType);

        // Rename the non-default pools that share the old pool name
        if ("default".equals(newType) && hasNameChanged) {
          for (GlobalDataResource gdr :getController().getGlobalDataResources()) {
            String name = gdr.getName();
            String type = gdr.getType();

            // For example, renaming "default" pool "db1" to "db2": each other-typed entry named
            // "db1" is renamed to "db2" and keeps its type. The "default" entry itself is skipped,
            // since it was already redefined.
            if (gdr.getName().equals(oldName) && !"default".equals(gdr.getType())) {
              // The configuration is fetched from the controller for each entry rather than taken
              // from the page.
              PoolConf poolConf = getController().getPoolInfo(name, type).getConf();
              getController().renamePool(poolConf, type, newName);
            }
          }
        }
      }
    }
    catch (Exception exception) {
      // Any failure, including one in the rename loop after the new pool is defined, shows the
      // error and keeps the wizard open.
      new ErrorDialog((Frame)null, ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
          ResourceManager.getString(Res.ERROR_DIALOG_MSG_UPDATE_POOL), exception, true).show();

      return;
    }

    getFrame().dispose();
    setReturnValue(SUCCEEDED_OPTION);
  }

  /**
   * Returns the button code of the link warning dialog, which updateGDR compares with CANCEL.
   */
  private int showWarningDialog() {
    return new LinkDisconnectionWarningDialog(
        studioManager, launchManager, getOwnerFrame(), LinkDisconnectionWarningDialog.DIALOG_TYPE_GDR).
          showDialog();
  }

  // ==================================================
  // Classes
  // ==================================================
  protected class UpdateAction extends AbstractAction {

    private UpdateAction() {
      super(SwingResources.OK_BUTTON_TEXT);
    }

    public void actionPerformed(ActionEvent event) {
      updateGDR();
    }

  }

}
