package com.zenlatix.ds.dp.modules.adapter.mail.compat;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * To manage all local error strings for components that uses this resources
 * normally.
 * 
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

  /*
   * Contents
   */
  static final public String[][] values = {

      // Resource keys
      // @formatter:off

      // Common
      { ACTION_FAIL.key, "Failed." }, //$NON-NLS-1$
      { ACTION_SUCCESS.key, "Succeeded." }, //$NON-NLS-1$

      // Progress message
      { CONNECTING_SERVER.key, "Connecting to {1} port of {0} ..." }, //$NON-NLS-1$

      { GETTING_MESSAGE.key, "Getting messages ..." }, //$NON-NLS-1$

      { SENDING_NO_MESSAGE.key, "Sending no message ..." }, //$NON-NLS-1$
      { SENDING_ONE_MESSAGE.key, "Sending one message ..." }, //$NON-NLS-1$
      { SENDING_MESSAGES.key, "Sending {0} messages ..." }, //$NON-NLS-1$

      { PREPARING_SENDING_MESSAGE.key, "Preparing sending message ..." }, //$NON-NLS-1$

      { GET_NEW_MESSAGES.key, "{0} new messages have been received." }, //$NON-NLS-1$
      { GET_ONE_NEW_MESSAGE.key, "One message has been received." }, //$NON-NLS-1$
      { GET_NO_NEW_MESSAGE.key, "No new message has been received." }, //$NON-NLS-1$

      { OPEN_TEST_START.key, "Start connectivity test." }, //$NON-NLS-1$
      { GETDATA_TEST_START.key, "Start getting data test ..." }, //$NON-NLS-1$

      { DATA_INPUT_NULL.key, "Input data can not be null." }, //$NON-NLS-1$

      { DATA_INPUT_TYPE_ILLEGAL.key, "Input data type is illegal." + System.getProperty("line.separator", "\n") //$NON-NLS-1$
          + "Expected : {0}" + System.getProperty("line.separator", "\n") + "Actual : {1}" } //$NON-NLS-1$
      // @formatter:on

  };

  /*
   * Methods
   */

  /**
   * Delegate to superclass.
   */
  public Object[][] getContents() {
    // Returns the static array itself, so all bundles share it. The line separator in the
    // type-illegal text is read once at class load, with "\n" used when the property is unset. For
    // the connecting text, {0} is the host and {1} the port, matching the key's own comment.
    return values;
  }

}
