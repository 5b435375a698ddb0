/*
 * Gathers in one package-private interface the resource keys for the explorer's visible texts.
 * They cover tool bar labels, mnemonics and tooltips, details table column headers, error dialog
 * titles and messages, removal confirmations, progress messages, and default names for new or
 * copied items. Each constant wraps its lookup string in a ResourceKey once, when the interface is
 * initialized. Every string is the constant's name in lower case, with underscores turned into
 * dots.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.fw.log.ResourceKey;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers change
 * nothing; only types in this package can name the interface.
 */
interface LocalKeys {

  /**
   * The look-in texts come in chooser and explorer pairs; FileOperationToolBar picks one of each
   * pair by its chooser flag, reading constants of the same names through Res.
   */
  public static final ResourceKey LOOKIN_LABEL_TEXT_CHOOSER = new ResourceKey(
      "lookin.label.text.chooser" );

  /**
   * In the tool bar, mnemonic keys are read with getMnemonic, which yields a single char rather
   * than a string.
   */
  public static final ResourceKey LOOKIN_LABEL_MNEMONIC_CHOOSER = new ResourceKey(
      "lookin.label.mnemonic.chooser" );

  public static final ResourceKey LOOKIN_LABEL_TEXT_EXPLORER = new ResourceKey(
      "lookin.label.text.explorer" );

  public static final ResourceKey LOOKIN_LABEL_MNEMONIC_EXPLORER = new ResourceKey(
      "lookin.label.mnemonic.explorer" );

  /**
   * Tooltip texts for the tool bar's icon-only Up and New Directory buttons.
   */
  public static final ResourceKey UPDIRECTORY_BUTTON_TOOLTIP = new ResourceKey(
      "updirectory.button.tooltip" );

  public static final ResourceKey NEWDIRECTORY_BUTTON_TOOLTIP = new ResourceKey(
      "newdirectory.button.tooltip" );

  /**
   * Despite the tooltip name, constants of these names read through Res supply the visible text of
   * the tool bar's view radio menu items.
   */
  public static final ResourceKey LISTVIEW_BUTTON_TOOLTIP = new ResourceKey(
      "listview.button.tooltip" );

  public static final ResourceKey DETAILSVIEW_BUTTON_TOOLTIP = new ResourceKey(
      "detailsview.button.tooltip" );

  /**
   * One header key for each details-view column: name, lock, size, type, date and mode.
   */
  public static final ResourceKey DETAILS_TABLE_COLUMN_NAME = new ResourceKey(
      "details.table.column.name" );

  public static final ResourceKey DETAILS_TABLE_COLUMN_LOCK = new ResourceKey(
      "details.table.column.lock" );

  public static final ResourceKey DETAILS_TABLE_COLUMN_SIZE = new ResourceKey(
      "details.table.column.size" );

  public static final ResourceKey DETAILS_TABLE_COLUMN_TYPE = new ResourceKey(
      "details.table.column.type" );

  public static final ResourceKey DETAILS_TABLE_COLUMN_DATE = new ResourceKey(
      "details.table.column.date" );

  public static final ResourceKey DETAILS_TABLE_COLUMN_MODE = new ResourceKey(
      "details.table.column.mode" );

  /**
   * Two separate families of error keys exist, DIALOG_ERROR_* and ERROR_DIALOG_*; the tool bar's
   * typed-path error dialog uses the DIALOG_ERROR names.
   */
  public static final ResourceKey DIALOG_ERROR_TITLE = new ResourceKey(
      "dialog.error.title" );

  public static final ResourceKey DIALOG_ERROR_MSG_GENERAL = new ResourceKey(
      "dialog.error.msg.general" );

  public static final ResourceKey DIALOG_ERROR_MSG_RENAME = new ResourceKey(
      "dialog.error.msg.rename" );

  /**
   * The removal confirmation has one title and two message variants, for a single selected file
   * and for several.
   */
  public static final ResourceKey REMOVE_SELECTEDFILES_CONF_DIALOG_TITLE = new ResourceKey(
      "remove.selectedfiles.conf.dialog.title" );

  public static final ResourceKey REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_SINGLE = new ResourceKey(
      "remove.selectedfiles.conf.dialog.message.single" );

  public static final ResourceKey REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_MULTIPLE = new ResourceKey(
      "remove.selectedfiles.conf.dialog.message.multiple" );

  /**
   * The ERROR_DIALOG_MESSAGE keys below each name the operation whose failure they describe, such
   * as rename, copy, move, lock or upload.
   */
  public static final ResourceKey ERROR_DIALOG_TITLE = new ResourceKey(
      "error.dialog.title" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_GENERAL = new ResourceKey(
      "error.dialog.message.general" );

  /**
   * The prohibited, locked and not-supported keys are kept apart from the general failure keys, so
   * each refusal can get its own message.
   */
  public static final ResourceKey ERROR_DIALOG_MESSAGE_CD_PROHIBITED = new ResourceKey(
      "error.dialog.message.cd.prohibited" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_RENAME = new ResourceKey(
      "error.dialog.message.rename" );

  /**
   * A rename message specific to invalid characters, next to the general rename failure key above.
   */
  public static final ResourceKey ERROR_DIALOG_MESSAGE_RENAME_INVALID_CHAR = new ResourceKey(
      "error.dialog.message.rename.invalid.char" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_GET_FILE = new ResourceKey(
      "error.dialog.message.get.file" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_GET_FILES = new ResourceKey(
      "error.dialog.message.get.files" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_NEW_DIR = new ResourceKey(
      "error.dialog.message.new.dir" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_REMOVE = new ResourceKey(
      "error.dialog.message.remove" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_REMOVE_PROHIBITED = new ResourceKey(
      "error.dialog.message.remove.prohibited" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_REMOVE_LOCKED = new ResourceKey(
      "error.dialog.message.remove.locked" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_COPY = new ResourceKey(
      "error.dialog.message.copy" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_MOVE = new ResourceKey(
      "error.dialog.message.move" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_PASTE = new ResourceKey(
      "error.dialog.message.paste" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_LOCK = new ResourceKey(
      "error.dialog.message.lock" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_ALREADY_LOCKED = new ResourceKey(
      "error.dialog.message.already.locked" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_UNLOCK = new ResourceKey(
      "error.dialog.message.unlock" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_DOWNLOAD = new ResourceKey(
      "error.dialog.message.download" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_UPLOAD = new ResourceKey(
      "error.dialog.message.upload" );

  /**
   * Copy and move each have a separate key for an invalid destination file, apart from their
   * general failure keys.
   */
  public static final ResourceKey ERROR_DIALOG_MESSAGE_COPY_INVALID_DEST_FILE = new ResourceKey(
      "error.dialog.message.copy.invalid.dest.file" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_LOCK_NOT_SUPPORTED = new ResourceKey(
      "error.dialog.message.lock.not.supported" );

  public static final ResourceKey ERROR_DIALOG_MESSAGE_MOVE_INVALID_DEST_FILE = new ResourceKey(
      "error.dialog.message.move.invalid.dest.file" );

  /**
   * One progress-monitor message per long-running operation: copy, move, remove, download and
   * upload.
   */
  public static final ResourceKey PROGRESS_MONITOR_MESSAGE_COPY = new ResourceKey(
      "progress.monitor.message.copy" );

  public static final ResourceKey PROGRESS_MONITOR_MESSAGE_MOVE = new ResourceKey(
      "progress.monitor.message.move" );

  public static final ResourceKey PROGRESS_MONITOR_MESSAGE_REMOVE = new ResourceKey(
      "progress.monitor.message.remove" );

  public static final ResourceKey PROGRESS_MONITOR_MESSAGE_DOWNLOAD = new ResourceKey(
      "progress.monitor.message.download" );

  public static final ResourceKey PROGRESS_MONITOR_MESSAGE_UPLOAD = new ResourceKey(
      "progress.monitor.message.upload" );

  /**
   * Default names for new directories, new files and copied files each come as a base key plus a
   * ".next" key.
   */
  public static final ResourceKey NEW_DIRECTORY = new ResourceKey(
      "new.directory" );

  public static final ResourceKey NEW_DIRECTORY_NEXT = new ResourceKey(
      "new.directory.next" );

  public static final ResourceKey NEW_FILE = new ResourceKey( "new.file" );

  public static final ResourceKey NEW_FILE_NEXT = new ResourceKey(
      "new.file.next" );

  public static final ResourceKey COPIED_FILE = new ResourceKey( "copied.file" );

  public static final ResourceKey COPIED_FILE_NEXT = new ResourceKey(
      "copied.file.next" );

}
