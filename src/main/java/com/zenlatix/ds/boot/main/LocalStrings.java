/*
 * Supplies the English texts for the LocalKeys constants as a ListResourceBundle. The bundle's
 * lookup reads the key/text pairs that getContents returns.
 */
package com.zenlatix.ds.boot.main;

import java.io.Serializable;
import java.util.ListResourceBundle;

/**
 * Message strings of Boot module.
 */
public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable{
  /**
   * Contents.
   */
  public static final String[][] values = {
    {DOWNLOAD_SUCCEEDED, "*** Download succeeded. file:[{0}]"},
    {DOWNLOAD_FAILED, "*** Download failed. file:[{0}]"},
    {STORE_SUCCEEDED, "*** File is successfully stored. path:[{0}]"},
    {STORE_FAILED, "*** File could not be stored. path:[{0}]"},
    {DELETE_SUCCEEDED, "*** Delete succeeded. path:[{0}]"},
    {DELETE_FAILED, "*** Delete failed. Please delete this file later. path:[{0}]"},
    {PLEASE_RESTART, "(Boot module was updated. Please restart your application.)"},

    {GUI_SYNCHRONIZING_TITLE, "Synchronizing Modules"},
    {GUI_SYNCHRONIZING_MESSAGE, "Synchronizing modules...."},
    {GUI_PLEASE_RESTART_TITLE, "Boot module updated"},
    {GUI_PLEASE_RESTART_MESSAGE, "Boot module was updated. Please restart your application."}
  };
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Object[][] getContents(){
    // Returns the shared array itself. Each row holds a key and its text, and the texts containing
    // {0} have a slot for one argument, such as a file or path.
    return values;
  }
}
