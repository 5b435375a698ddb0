/*
 * A confirmation dialog for deleting a global data resource: it shows a message naming the
 * resource and, when the user submits, asks the controller to undefine the matching pool or pools.
 * preSubmit runs delete(), which records SUCCEEDED or FAILED in retValue, and handleUserInput
 * hands that value back to the caller. retValue stays null until delete() has run.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.comp.dialog.XSimpleInputDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

class DeleteDialog extends XSimpleInputDialog {

  /**
   * Result codes that handleUserInput returns: 1 when every undefinePool call completed, -1 when
   * one threw.
   */
  static Integer SUCCEEDED = new Integer(1), FAILED = new Integer(-1);

  private final GlobalDataResourceController gdrController;
  private final String gdrName, gdrType;
  private Integer retValue;

  DeleteDialog(Component owner, GlobalDataResourceController gdrController, String gdrName, String gdrType) {
    super(owner, ResourceManager.getString(Res.DELETE_DIALOG_TITLE));

    Assert.notNull(gdrController, "GlobalDataResourceController");
    Assert.notNull(gdrName, "GlobalDataResourceName");
    Assert.notNull(gdrName, "GlobalDataResourceType");
    this.gdrController = gdrController;
    this.gdrName = gdrName;
    this.gdrType = gdrType;

    initGUI();
  }

  /**
   * Returns whatever delete() last stored, or null if the user never submitted.
   */
  protected Object handleUserInput() {
    return retValue;
  }

  // ==================================================
  // Event Handling
  // ==================================================

  protected void preSubmit() {
    delete();
  }

  // ==================================================
  // GUI Comp
  // ==================================================
  private void initGUI() {
    String message = "";
    // A "default" resource gets its own message text, because deleting it removes every resource
    // that shares its name (see delete()).
    if ("default".equals(gdrType)) {
      message = ResourceManager.getString(Res.DELETE_DIALOG_MSG_DEFAULTTYPE, gdrName);
    }
    else {
      message = ResourceManager.getString(Res.DELETE_DIALOG_MSG, gdrName);
    }

    JLabel label = new JLabel(message, ResourceManager.getImage(Res.ICON_DELETE), SwingConstants.TRAILING);

    getCenterPanel().setBorder(new EmptyBorder(10, 10, 10, 10));
    getCenterPanel().setLayout(new BorderLayout());
    getCenterPanel().add(label);

    pack();
    setResizable(false);
  }

  // ==================================================
  // Logic
  // ==================================================
  private void delete() {
    try {
      if ("default".equals(gdrType)) {
        // For the "default" type, every listed resource with the same name is undefined under its
        // own type. For example, a name registered as "default" and under two other types gives
        // three undefinePool calls.
        for (GlobalDataResource globalDataResource : gdrController.getGlobalDataResources()) {
          if (globalDataResource.getName().equals(gdrName)) {
            gdrController.undefinePool(gdrName, globalDataResource.getType());
          }
        }
      }
      else {
        gdrController.undefinePool(gdrName, gdrType);
      }
    }
    catch (Exception e) {
      // The first exception stops the loop, so pools undefined before it stay undefined. The error
      // dialog has no owner frame.
      new ErrorDialog((Frame)null, ResourceManager.getString(Res.DELETE_ERROR_TITLE),
          ResourceManager.getString(Res.DELETE_ERROR_MSG), e, true).show();
      retValue = FAILED;
      return;
    }
    // Reached only when no call threw.
    retValue = SUCCEEDED;
  }

}
