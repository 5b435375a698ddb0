/*
 * Supplies the English text for every LocalKeys constant as a ListResourceBundle whose table pairs
 * each constant's key field with its text. ListResourceBundle calls getContents when it first
 * needs a lookup and builds its key map from the rows returned.
 */
package com.zenlatix.ds.studio.myapps.triggers.dialogs;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Implementing LocalKeys lets the table below name the constants without qualifying them.
 */
public class LocalStrings extends ListResourceBundle
    implements LocalKeys, Serializable {

  /**
   * Each row is a {key, text} pair, and the rows follow the declaration order of LocalKeys, one
   * per constant. If two rows share a key, ListResourceBundle keeps the later one, so a duplicated
   * key silently replaces the earlier text. The & characters and the {0}/{1} placeholders are
   * stored as written; this class does not process them.
   */
  public static final String[][] values =
      new String[][] {

      {TRIGGER_NAME_LABEL.key, "&TRIGGER NAME:"},
      {TRIGGER_NAME_DEFAULT.key, "new Trigger"},
      {ARGUMENTS_TITLE_LABEL.key, "Script Execution"},
      {ARGUMENTS_TITLE_DESCRIPTION.key, "Edit Script Executions."},
      {ARGUMENTS_USER_LABEL.key, "&USER"},
      {ARGUMENTS_USER_ERROR_MESSAGE.key, "Sets the USER."},
      {ARGUMENTS_PASSWORD_LABEL.key, "&PASSWORD"},
      {ARGUMENTS_PASSWORD_ERROR_MESSAGE.key, "Sets the PASSWORD."},
      {ARGUMENTS_ARG_TITLE_LABEL.key, "Arguments"},
      {ARGUMENTS_ARG_NAME_LABEL.key, "name"},
      {ARGUMENTS_ARG_TYPE_LABEL.key, "type"},
      {ARGUMENTS_ARG_VALUE_LABEL.key, "value"},
      {ARGUMENTS_MESSAGE_TITLE.key, "How to adding arguments"},
      {ARGUMENTS_MESSAGE_MESSAGE.key,
       "In case of adding arguments, You can add arguments at Script Property dialog."},
      {PARAM_INPUT_LABEL.key, "INPUTS"},
      {PARAM_INPUT_NAME_LABEL.key, "NAME"},
      {PARAM_INPUT_TYPE_LABEL.key, "TYPE"},
      {PARAM_OUTPUT_LABEL.key, "OUTPUTS"},
      {PARAM_OUTPUT_NAME_LABEL.key, "NAME"},
      {PARAM_OUTPUT_TYPE_LABEL.key, "TYPE"},
      {ARGUMENT_NAME.key, "Script Argument Name"},
      {ARGUMENT_VALUE.key, "Value"},
      {ENV_VARIABLE_INSERT.key, "Environment Variable Insert"},
      {EXECPAGE_TITLE.key, "Script Execution Settings"},
      {EXECPAGE_DESC.key,
       "Please configure settings for the script that will be executed by the trigger."},
      {EXECOPTIONPAGE_TITLE.key, "Script Execution Option Settings"},
      {EXECOPTIONPAGE_DESC.key, "Please configure script execution option."},
      {EXECOPTIONPAGE_SELECT_TYPE.key, "&Specify type"},
      {EXECOPTIONPAGE_TYPE.key, "&Type: "},
      {EXECOPTIONPAGE_ENABLE_TYPE_SWITCH.key,
       "Use &default type when selected type is not found."},

      {EXECOPTIONPAGE_ENABLE_XMLLOG.key, "Enable XML log"},

      {FORM_OWNER.key, "&Owner"},
      {FORM_USER.key, "&User"},
      {FORM_PASSWORD.key, "Pass&word"},
      {FORM_PROJECT.key, "&Service"},
      {FORM_TYPE.key, "&Type:"},
      {FORM_SCRIPT.key, "S&cript"},
      {FORM_ARGUMENTS.key, "&Arguments"},
      {FORM_SCRIPT_OUTPUT.key, "Script &output"},
      {FORM_INPUT_PARAM.key, "&Input parameters"},
      {FORM_OUTPUT_PARAM.key, "Ou&tput parameters"},

      {TITLE_TRIGGER_PROPERTIES.key, "Trigger Properties"},

      {VALIDATOR_BLANK_NAME.key, "You must input trigger name."},
      {VALIDATOR_INVALID_CHAR.key,
       "You cannot use the following letters for trigger name."},
      {STATUS_ERROR_ATMARK.key,
       "You cannot used @ for trigger name."},
      {STATUS_ERROR_SAME_NAME_EXISTS.key,
       "A trigger with the same name already exists."},

      {LOG_PROJECT_NOT_FOUND.key, "Trigger[{0}], Project not found. [{1}]"},

      };

  /**
   * Returns the shared static array itself, not a copy, so every instance of this bundle reads the
   * same rows.
   */
  public Object[][] getContents() {
    return values;
  }
}
