package com.zenlatix.ds.studio.migration;

/**
 * This interface is used to create log messages for each migration process
 * (user/group, project, etc)
 */
public interface MigrationLogHandler {

  /**
   * The migrationType is one of the MigrationLogTypes values. The resourceIdentity names the item
   * the message is about.
   */
  void info(String migrationType, String resourceIdentity, String message);

  void warn(String migrationType, String resourceIdentity, String message);
  
  void warn(String migrationType, String resourceIdentity, String message,
      Throwable cause);

  void error(String migrationType, String resourceIdentity, String message);

  void error(String migrationType, String resourceIdentity, String message,
      Throwable cause);

}
