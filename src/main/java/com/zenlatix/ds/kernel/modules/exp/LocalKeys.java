/*
 * Declares the resource keys for the export module's messages as constants, each wrapping one key
 * string. LocalStrings implements this interface so it can use the constants without qualifying
 * them, and pairs each key string with its English text. A key added here needs a matching row
 * there for a lookup to find it. The interface has package access, so only classes in this package
 * can reach the keys.
 */
package com.zenlatix.ds.kernel.modules.exp;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * export service module's local resource keys
 * 
 * 
 */
interface LocalKeys {

  /**
   * Completion keys, for the title, description and message reporting that an export has finished,
   * plus the label for its result.
   */
  ResourceKey EXPORT_COMPLETION_TITLE = new ResourceKey("export.completion.title");
  ResourceKey EXPORT_COMPLETION_DESC = new ResourceKey("export.completion.desc");
  ResourceKey EXPORT_COMPLETION_MSG = new ResourceKey("export.completion.msg");
  ResourceKey EXPORT_RESULT_LABEL = new ResourceKey("export.result.label");

  /**
   * Error keys, one for each export step that can fail, plus the message naming the compressed
   * output file.
   */
  ResourceKey EXPORT_ERROR_NONE = new ResourceKey("export.error.none");
  ResourceKey EXPORT_ERROR_MKDIR = new ResourceKey("export.error.mkdir");
  ResourceKey EXPORT_ERROR_DEPLOYED = new ResourceKey("export.error.deployed");
  ResourceKey EXPORT_ERROR_GDR = new ResourceKey("export.error.gdr");
  ResourceKey EXPORT_ERROR_ENV = new ResourceKey("export.error.env");
  ResourceKey EXPORT_ERROR_TRIGGER = new ResourceKey("export.error.trigger");
  ResourceKey EXPORT_ERROR_TRIGGER_DIR = new ResourceKey("export.error.trigger.dir");
  ResourceKey EXPORT_ERROR_CALENDAR = new ResourceKey("export.error.calendar");
  ResourceKey EXPORT_ERROR_PROJECT = new ResourceKey("export.error.project");
  ResourceKey EXPORT_ERROR_PROJECT_REPOSITORY = new ResourceKey("export.error.project.repository");
  ResourceKey EXPORT_ERROR_APPLOG = new ResourceKey("export.error.applog");
  ResourceKey EXPORT_ERROR_ZIP = new ResourceKey("export.error.zip");
  ResourceKey EXPORT_ERROR_DELETE = new ResourceKey("export.error.delete");
  ResourceKey EXPORT_MSG_ZIP = new ResourceKey("export.msg.zip");

  /**
   * Keys for failures when reading access-control information, and for a failed trigger file
   * status change.
   */
  ResourceKey ACL_ERROR_PROJECT = new ResourceKey("acl.error.project");
  ResourceKey ACL_ERROR_GDR = new ResourceKey("acl.error.gdr");
  ResourceKey ACL_ERROR_TRIGGER = new ResourceKey("acl.error.trigger");
  ResourceKey ACL_ERROR_APPLOG = new ResourceKey("acl.error.applog");
  ResourceKey TRIGGER_ERROR_STATUS = new ResourceKey("trigger.error.status");
}
