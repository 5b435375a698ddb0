/*
 * Declares the ResourceKey constants for this package's user-visible strings, each wrapping a
 * dotted key name. LocalStrings implements this interface so it can use the constants unqualified,
 * and it pairs each key's name with its English text. The previewers and dialogs in the package
 * look text up through Res with the same names.
 */
package com.zenlatix.ds.studio.common.comp;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
  
  /**
   * Keys used by the text and schema previewers; the text for ERROR_READ_MESSAGE takes the file
   * name as its one argument.
   */
  ResourceKey MESSAGE_NOT_ACCEPTED              = new ResourceKey("message.not.accepted");
  ResourceKey LABEL_CHARSET                     = new ResourceKey("label.charset");
  ResourceKey ERROR_READ_TITLE                  = new ResourceKey("error.read.title");
  ResourceKey ERROR_READ_MESSAGE                = new ResourceKey("error.read.message");
  
  /**
   * A title key, then one message and description pair for each dialog type in
   * LinkDisconnectionWarningDialog.
   */
  ResourceKey LINK_DISCONNECTION_WARNING_TITLE = new ResourceKey("link.disconnection.warning.title");
  ResourceKey LINK_DISCONNECTION_MESSAGE_GDR = new ResourceKey("link.disconnection.message.gdr");
  ResourceKey LINK_DISCONNECTION_MESSAGE_GDR_DESC = new ResourceKey("link.disconnection.message.gdr.desc");
  ResourceKey LINK_DISCONNECTION_MESSAGE_APPLOG = new ResourceKey("link.disconnection.message.applog");
  ResourceKey LINK_DISCONNECTION_MESSAGE_APPLOG_DESC = new ResourceKey("link.disconnection.message.applog.desc");
  ResourceKey LINK_DISCONNECTION_MESSAGE_SHARE_PROJECT = new ResourceKey("link.disconnection.message.share.project");
  ResourceKey LINK_DISCONNECTION_MESSAGE_SHARE_PROJECT_DESC = new ResourceKey("link.disconnection.message.share.project.desc");
  ResourceKey LINK_DISCONNECTION_MESSAGE_PROJECT_RENAME = new ResourceKey("link.disconnection.message.project.rename");
  ResourceKey LINK_DISCONNECTION_MESSAGE_PROJECT_RENAME_DESC = new ResourceKey("link.disconnection.message.project.rename.desc");
  ResourceKey LINK_DISCONNECTION_MESSAGE_MYPROJECTS_RENAME = new ResourceKey("link.disconnection.message.myprojects.rename");
  ResourceKey LINK_DISCONNECTION_MESSAGE_MYPROJECTS_RENAME_DESC = new ResourceKey("link.disconnection.message.myprojects.rename.desc");
  ResourceKey LINK_DISCONNECTION_MESSAGE_MYSERVICES_RENAME = new ResourceKey("link.disconnection.message.myservices.rename");
  ResourceKey LINK_DISCONNECTION_MESSAGE_MYSERVICES_RENAME_DESC = new ResourceKey("link.disconnection.message.myservices.rename.desc");
  
  
  /**
   * Title of ProgressMonitorDialog.
   */
  ResourceKey PROGRESS_MONITOR_TITLE		       = new ResourceKey("progress.monitor.title");

}
