/*
 * Holds the English texts for this package's trigger dialog as a resource bundle, with one row per
 * LocalKeys key string.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs.sap;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys,
    Serializable {

  /**
   * Hands ListResourceBundle the shared static table each time it loads.
   */
  public Object[][] getContents() {
    return this.values;
  }

  /**
   * The multi-line texts join their parts with the line.separator system property, falling back to
   * \n, and are fixed when the class initializes. In the setup error, the empty string between two
   * separators yields a blank line before Cause:{0}. The enable prompt tells the user that No
   * registers the trigger disabled, which matches finish enabling the task only on a YES_OPTION
   * result.
   */
  public static final String[][] values = {
      { DIALOG_TITLE_LABEL.key, "SapTrigger" },
      { PAGE_TITLE_LABEL.key, "Create New SapTrigger" },
      { PAGE_TITLE_DESCRIPTION.key,
          "Checking for JMS message, If it exists, execute script." },
      { PAGE_IC_LABEL.key, "Integration component:" },
      { PAGE_BM_LABEL.key, "Event:" },
      { PAGE_MESSAGE_TITLE.key, "DESCRIPTION" },
      { PAGE_MESSAGE_ACCESS.key, "{0} " },
      { NEW_SAP_TRIGGER.key, "New SapTrigger" },
      { ACTION_GROUP_INPUT_VARIABLES.key, "SapTrigger Input Variables" },
      { ACTION_GROUP_OUTPUT_VARIABLES.key, "SapTrigger Output Variables" },
      { ACTION_NAME_INPUT_XML.key, "Input XML" },
      { ACTION_NAME_OUTPUT_XML.key, "Output XML" },
      { DIALOG_TITLE_INITIALIZE_ERROR.key, "Initialize Error" },
      { DIALOG_MSG_INITIALIZE_ERROR.key, "Failed in initializing the dialog." },
      { DIALOG_TITLE_ENABLE_CONFIRM.key, "Enabling Trigger" },
      { DIALOG_MSG_ENABLE_COMFIRM.key,
          "This will register the trigger and enable it. "
              + System.getProperty("line.separator", "\n")
              + "If you would like to register the trigger as disabled, select No." },
      { DIALOG_TITLE_SETUP_ERROR.key, "Trigger Setup Error" },
      { DIALOG_MSG_SETUP_ERROR.key,
          "Failed in setting up the trigger."
              + System.getProperty("line.separator", "\n")
              + ""
              + System.getProperty("line.separator", "\n")
              + "Cause:{0}" },
      { STATUS_ERROR_IC.key, "You must select integration component." },
      { LOG_ERROR_EVENT.key, "Could not retrieve event information." },
      { STATUS_ERROR_EVENT.key, "You must select event." },
      { LOG_ERROR_IC.key, "Could not retrieve integration component information." } };
}
