/*
 * A configuration page for editing an existing pool. It keeps the pool's original name, type and
 * properties so that EditWizard can tell what changed. The type field is fixed, and the name is
 * editable only for the "default" type. The pool operation panel is shown, and Finish is enabled
 * only when the caller marked the pool modifiable. Its sameNameExists override stops the pool's
 * own unchanged entry from counting as a name clash.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.core.Services;
import com.jidesoft.dialog.ButtonEvent;

import java.util.Properties;

class EditPage extends ConfigPage {

  private final String originalName, originalType;
  private final Properties originalProperties;
  private final boolean modifiable;

  EditPage(
      GlobalDataResourceController gdrController,
      UserManager userManager,
      GlobalDataResourceType globalDataResourceType,
      PoolInfo poolInfo,
      String type,
      Services services,
      boolean modifiable) {
    // The flag pattern differs from DuplicatePage; ConfigPage decides what each flag does.
    super(gdrController, userManager, globalDataResourceType, services, poolInfo, type, false, false, true);

    originalName = poolInfo.getName();
    originalType = type;
    originalProperties = poolInfo.getConf().getResourceProperties();
    this.modifiable = modifiable;

    setTitle(ResourceManager.getString(Res.EDIT_PAGE_BANNER_TITLE));
    setDescription(ResourceManager.getString(Res.EDIT_PAGE_BANNER_DESC));
  }

  // ==================================================
  // Abstract (ConfigPage)
  // ==================================================
  boolean isTypeFieldEnabled() {
    return false;
  }

  boolean isNameFieldEnabled() {
    // Only a "default" pool may be renamed here. EditWizard then carries the new name over to
    // same-named pools of other types.
    return "default".equals(originalType);
  }

  boolean isPoolOperationPanelDisplayed() {
    return true;
  }

  boolean isModifiable() {
    return modifiable;
  }

  String getInitialName() {
    return originalName;
  }

  Properties getInitialProperties() {
    return originalProperties;
  }

  // ==================================================
  // Wizard Buttons
  // ==================================================
  public void setupWizardButtons() {
    fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
    fireButtonEvent(ButtonEvent.HIDE_BUTTON, "NEXT");

    if (isModifiable()) {
      fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
    }
    else {
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
    }

    fireButtonEvent(ButtonEvent.SHOW_BUTTON, "CANCEL");
  }

  // ==================================================
  // Logic
  // ==================================================
  protected boolean sameNameExists(String name, String type) {
    // For example, editing "db1" of type "default" and keeping the name: the superclass finds
    // "db1" (the pool itself), but the original name and type both match, so false is returned.
    // Renaming it to an existing "db2" returns true.
    boolean exists = super.sameNameExists(name, type);

    if (!exists) {
      return false;
    }

    if (originalName.equals(name) && originalType.equals(getType())) {
      return false;
    }

    return true;
  }

  String getOriginalName() {
    return originalName;
  }

  String getOriginalType() {
    return originalType;
  }

}
