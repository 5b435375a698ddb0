/*
 * A single wizard page that fills the shared configuration form with an existing pool's name and
 * resource properties so the user can define a copy. Unlike the edit page, the type field is
 * editable, the name field is not, and the pool operation panel is hidden. Only the Finish and
 * Cancel buttons show, and Finish starts disabled.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.core.Services;
import com.jidesoft.dialog.ButtonEvent;

import java.util.Properties;

public class DuplicatePage extends ConfigPage {

  private final String originalName;
  private final Properties originalProperties;

  DuplicatePage(
      GlobalDataResourceController gdrController,
      UserManager userManager,
      GlobalDataResourceType globalDataResourceType,
      PoolInfo poolInfo,
      Services services) {

    // The form starts on the "default" type whatever type the source pool has. The flags are
    // interpreted by ConfigPage.
    super(gdrController, userManager, globalDataResourceType, services, poolInfo, "default", false, true, false);

    // The name and properties are read once here, and getInitialName and getInitialProperties hand
    // them back.
    originalName = poolInfo.getName();
    originalProperties = poolInfo.getConf().getResourceProperties();

    setTitle(ResourceManager.getString(Res.DUPLICATE_PAGE_BANNER_TITLE));
    setDescription(ResourceManager.getString(Res.DUPLICATE_PAGE_BANNER_DESC));
  }

  // ==================================================
  // Abstract
  // ==================================================
  boolean isTypeFieldEnabled() {
    return true;
  }

  boolean isNameFieldEnabled() {
    return false;
  }

  boolean isPoolOperationPanelDisplayed() {
    return false;
  }

  boolean isModifiable() {
    return true;
  }

  String getInitialName() throws Exception {
    return originalName;
  }

  Properties getInitialProperties() throws Exception {
    return originalProperties;
  }

  public void setupWizardButtons() {
    fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
    fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");
    fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
    fireButtonEvent(ButtonEvent.SHOW_BUTTON, "CANCEL");
  }

}
