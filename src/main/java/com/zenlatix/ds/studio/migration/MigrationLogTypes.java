/*
 * Constant tags naming each migration area, from repository and users through triggers, holiday
 * settings and environment variables. Interface fields are implicitly public static final.
 */
package com.zenlatix.ds.studio.migration;

public interface MigrationLogTypes {
  
  final String REPOSITORY_MIGRATION = "REPOSITORY";
  final String USER_MIGRATION = "USER";
  final String PROJECT_MIGRATION = "PROJECT";
  final String SCRIPT_MIGRATION = "SCRIPT";
  final String SCRIPT_COMPONENT_MIGRATION = "SCRIPT_COMPONENT";
  final String TRIGGER_MIGRATION = "TRIGGER";
  final String HOLIDAY_SETTING_MIGRATION = "HOLIDAY_SETTING";
  final String ENVIRONMENT_VARIABLES_MIGRATION = "ENVIRONMENT_VARIABLES";

}
