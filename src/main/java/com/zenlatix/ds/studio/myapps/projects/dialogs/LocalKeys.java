/*
 * Declares the resource keys for the project dialogs in this package, each a ResourceKey built
 * from a dotted string name. LocalStrings implements this interface so it can use the constants
 * unqualified, pairing each key's string with its English text. The constants are implicitly
 * public, static and final, but the interface itself is package-private, so only code in this
 * package can see them. Keys ending in MNEMONIC map to a one-letter text for the control whose
 * base key they extend.
 */
package com.zenlatix.ds.studio.myapps.projects.dialogs;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
  /**
   * Text and mnemonic for an Apply button; the mnemonic maps to the letter A.
   */
  final static ResourceKey BUTTON_APPLY_TEXT = new ResourceKey("button.apply.text");
  final static ResourceKey BUTTON_APPLY_MNEMONIC = new ResourceKey("button.apply.mnemonic");

  /**
   * Messages for a project name that is empty, already in use, or contains one of the characters
   * listed in the message text.
   */
  final static ResourceKey ERROR_PROJECT_NAME_EMPTY = new ResourceKey("error.project.name.empty");
  final static ResourceKey ERROR_PROJECT_NAME_DUPLICATE = new ResourceKey("error.project.name.duplicate");
  final static ResourceKey ERROR_PROJECT_NAME_INVALID_CHAR = new ResourceKey("error.project.name.invalid.char");

  /**
   * Properties dialog: the title text holds a {0} slot, followed by the General tab field labels
   * and the Sharing tab controls.
   */
  final static ResourceKey PROPERTIES_TITLE = new ResourceKey("properties.title");
  final static ResourceKey TAB_GENERAL = new ResourceKey("tab.general");
  final static ResourceKey TAB_SHARING = new ResourceKey("tab.sharing");
  final static ResourceKey GENERAL_DESCRIPTION = new ResourceKey("general.description");
  final static ResourceKey GENERAL_LOCATION = new ResourceKey("general.location");
  final static ResourceKey GENERAL_VERSION = new ResourceKey("general.version");
  final static ResourceKey GENERAL_OWNER = new ResourceKey("general.owner");
  final static ResourceKey GENERAL_CREATED = new ResourceKey("general.created");
  final static ResourceKey GENERAL_MODIFIED = new ResourceKey("general.modified");
  final static ResourceKey CHECKBOX_SHARING = new ResourceKey("checkbox.sharing");
  final static ResourceKey CHECKBOX_SHARING_MNEMONIC = new ResourceKey("checkbox.sharing.mnemonic");
  final static ResourceKey BORDER_TITLE_SHARING_SETTINGS = new ResourceKey("border.title.sharing.settings");
  final static ResourceKey LABEL_USER_GROUP_LIST = new ResourceKey("label.user.group.list");
  final static ResourceKey LABEL_USER_GROUP_LIST_MNEMONIC = new ResourceKey("label.user.group.list.mnemonic");
  final static ResourceKey LABEL_SELECTED_USER_GROUP_PERMISSION = new ResourceKey("label.selected.user.group.permission");
  final static ResourceKey LABEL_SELECTED_USER_GROUP_PERMISSION_MNEMONIC = new ResourceKey("label.selected.user.group.permission.mnemonic");

  /**
   * Permission check boxes, plus the title and message shown when sharing settings fail to change.
   */
  final static ResourceKey CHECKBOX_READ = new ResourceKey("checkbox.read");
  final static ResourceKey CHECKBOX_WRITE = new ResourceKey("checkbox.write");
  final static ResourceKey CHECKBOX_DEPLOY = new ResourceKey("checkbox.deploy");
  final static ResourceKey SHARING_ERROR_TITLE = new ResourceKey("sharing.error.title");
  final static ResourceKey SHARING_ERROR_MESSAGE = new ResourceKey("sharing.error.message");

  /**
   * Choices when an uploaded project's name already exists: overwrite it or upload under a new
   * name; the message carries the name in {0}.
   */
  final static ResourceKey UPLOAD_CONF_TITLE = new ResourceKey("upload.conf.title");
  final static ResourceKey UPLOAD_CONF_MESSAGE = new ResourceKey("upload.conf.message");
  final static ResourceKey RADIO_OVERWRITE = new ResourceKey("radio.overwrite");
  final static ResourceKey RADIO_OVERWRITE_MNEMONIC = new ResourceKey("radio.overwrite.mnemonic");
  final static ResourceKey RADIO_NEWNAME = new ResourceKey("radio.newname");
  final static ResourceKey RADIO_NEWNAME_MNEMONIC = new ResourceKey("radio.newname.mnemonic");
  final static ResourceKey LABEL_NEWNAME = new ResourceKey("label.newname");

  /**
   * Snapshot upload choices: commit to an existing project or upload as a new one, with a combo
   * box entry for when no existing project is found.
   */
  final static ResourceKey SNAPSHOT_UPLOAD_CONF_MESSAGE = new ResourceKey("snapshot.upload.conf.message");
  final static ResourceKey RADIO_COMMITTO = new ResourceKey("radio.committo");
  final static ResourceKey RADIO_COMMITTO_MNEMONIC = new ResourceKey("radio.committo.mnemonic");
  final static ResourceKey RADIO_NEWPROJECT = new ResourceKey("radio.newproject");
  final static ResourceKey RADIO_NEWPROJECT_MNEMONIC = new ResourceKey("radio.newproject.mnemonic");
  final static ResourceKey LABEL_COMMITTO = new ResourceKey("label.committo");
  final static ResourceKey COMBOBOX_NO_EXISTING_PROJECT_AVAILABLE = new ResourceKey("combobox.no.existing.project.available");

  /**
   * Error for a directory that cannot be uploaded as a project; the message text is HTML with the
   * directory name in {0}.
   */
  final static ResourceKey UNKNOWN_TYPE_DIR_ERROR_TITLE = new ResourceKey("unknown.type.dir.error.title");
  final static ResourceKey UNKNOWN_TYPE_DIR_ERROR_MSG = new ResourceKey("unknown.type.dir.error.msg");

  /**
   * Prompt for a new name when the name in {0} is already taken by a shared or a non-shared
   * project.
   */
  final static ResourceKey NEW_PROJECT_NAME_TITLE = new ResourceKey("new.project.name.title");
  final static ResourceKey NEW_PROJECT_NAME_ENABLE_SHARE_MESSAGE = new ResourceKey("new.project.name.enable.share.message");
  final static ResourceKey NEW_PROJECT_NAME_DISABLE_SHARE_MESSAGE = new ResourceKey("new.project.name.disable.share.message");

  /**
   * Title and HTML message text for the cannot-delete notice.
   */
  final static ResourceKey CANNOT_DELETE_PROJECT_TITLE = new ResourceKey("cannot.delete.project.title");
  final static ResourceKey CANNOT_DELETE_PROJECT_MESSAGE = new ResourceKey("cannot.delete.project.message");

  /**
   * Title and HTML message text for the cannot-open notice, which asks the user to refresh with
   * F5.
   */
  final static ResourceKey CANNOT_OPEN_PROJECT_TITLE = new ResourceKey("cannot.open.project.title");
  final static ResourceKey CANNOT_OPEN_PROJECT_MESSAGE = new ResourceKey("cannot.open.project.message");

  /**
   * Completion notices for download and upload; only the download message carries a {0} slot.
   */
  final static ResourceKey TITLE_DOWNLOAD_COMPLETED = new ResourceKey("title.download.completed");
  final static ResourceKey TITLE_UPLOAD_COMPLETED = new ResourceKey("title.upload.completed");
  final static ResourceKey MESSAGE_DOWNLOAD_COMPLETED = new ResourceKey("message.download.completed");
  final static ResourceKey MESSAGE_UPLOAD_COMPLETED = new ResourceKey("message.upload.completed");
}
