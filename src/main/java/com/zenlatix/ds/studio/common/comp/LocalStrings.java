/*
 * Supplies the English text for this package as a ListResourceBundle. Each row of values holds a
 * key name taken from a LocalKeys constant and the text for it. getContents hands the array to the
 * bundle machinery, which builds its lookup from it. Only ERROR_READ_MESSAGE has a placeholder,
 * {0}, which is filled with the file name when DefaultTextPreviewer reports a read failure.
 */
package com.zenlatix.ds.studio.common.comp;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

  /**
   * ResourceBundle.getBundle creates bundle classes through a public no-argument constructor, so
   * this constructor must stay.
   */
  public LocalStrings() {
  }

  /**
   * Returns the shared array itself; a String[][] is accepted as Object[][] because Java arrays
   * are covariant.
   */
  public Object[][] getContents() {
    return values;
  }
  
  /**
   * Two-element rows of key name and text; each of the 18 LocalKeys constants has exactly one row
   * here.
   */
  public static final String[][] values = {
      { 
    	  MESSAGE_NOT_ACCEPTED.key, "File contents cannot be viewed." 
      },
      { 
    	  LABEL_CHARSET.key, "Preview Character Set:" 
      },
      {
	      ERROR_READ_TITLE.key, "Read Error" 
      },
      { 
    	  ERROR_READ_MESSAGE.key, "Failed in reading the file \"{0}\"." 
      },
      { 
    	  LINK_DISCONNECTION_WARNING_TITLE.key, "Link Disconnection Warning" 
      },
      { 
    	  LINK_DISCONNECTION_MESSAGE_GDR.key, "Global resource's name has changed." 
      },
      { 
    	  LINK_DISCONNECTION_MESSAGE_GDR_DESC.key, "You need to change resources' setttings in your scripts if your scripts use this resource. Are you sure?" 
      },
      { 
    	  LINK_DISCONNECTION_MESSAGE_APPLOG.key, "Application log settings name has changed." 
      },
      { 
    	  LINK_DISCONNECTION_MESSAGE_APPLOG_DESC.key, "You need to change log adapters' settings in your scripts if your scripts use this log settings. Are you sure?" 
      },
      {
    	  LINK_DISCONNECTION_MESSAGE_SHARE_PROJECT.key, "Project sharing settings has changed." 
      },
      { 
    	  LINK_DISCONNECTION_MESSAGE_SHARE_PROJECT_DESC.key, "This changes project's public name.  You need to change triggers' or ScriptRunner's settings if those are calling this project. Are you sure?" 
      },
      {
    	  LINK_DISCONNECTION_MESSAGE_PROJECT_RENAME.key, "Project's name has changed." 
      },
      {
    	  LINK_DISCONNECTION_MESSAGE_PROJECT_RENAME_DESC.key, "You need to change triggers and script calling processes in your scripts if those are calling this project. Are you sure?" 
      },
      { 
    	  LINK_DISCONNECTION_MESSAGE_MYPROJECTS_RENAME.key, "Project's name is goind to change." 
      },
      { 
    	  LINK_DISCONNECTION_MESSAGE_MYPROJECTS_RENAME_DESC.key, "You need to change triggers and script calling processes in your scripts if those are calling this project. Are you sure?" 
      },
      { 
    	  LINK_DISCONNECTION_MESSAGE_MYSERVICES_RENAME.key, "Service's name is goind to change." 
      },
      {
    	  LINK_DISCONNECTION_MESSAGE_MYSERVICES_RENAME_DESC.key, "Service's name is goind to change. Are you sure?" 
      },
      { 
    	  PROGRESS_MONITOR_TITLE.key, "Operation In Progress"
      },
    };

}
