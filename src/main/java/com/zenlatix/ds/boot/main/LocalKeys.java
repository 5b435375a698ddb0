/*
 * Resource keys that are looked up through Res.getString. LocalStrings implements this interface
 * and maps each key to its English text, so a new key needs a matching row there.
 */
package com.zenlatix.ds.boot.main;

/**
 * Message keys of Boot module.
 */
interface LocalKeys{
  String DOWNLOAD_SUCCEEDED = "download.succeeded";
  String DOWNLOAD_FAILED = "download.failed";
  String STORE_SUCCEEDED = "store.succeeded";
  String STORE_FAILED = "store.failed";
  String DELETE_SUCCEEDED = "delete.succeeded";
  String DELETE_FAILED = "delete.failed";
  String PLEASE_RESTART = "please.restart";
  
  String GUI_SYNCHRONIZING_TITLE = "gui.synchronizing.title";
  String GUI_SYNCHRONIZING_MESSAGE = "gui.synchronizing.message";
  String GUI_PLEASE_RESTART_TITLE = "gui.please.restart.title";
  String GUI_PLEASE_RESTART_MESSAGE = "gui.please.restart.message";
}
