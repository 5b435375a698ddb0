/*
 * Contract for a migration step that runs through execute and reports its start, progress and end
 * to registered MigrationCommandListener instances.
 */
package com.zenlatix.ds.studio.migration;

interface MigrationCommand {
  
  void execute() throws Exception;

  void addMigrationCommandListener(MigrationCommandListener listener);

  void removeMigrationCommandListener(MigrationCommandListener listener);
  
  void fireMigrationCommandPerformed(Object source, int type);
  
  void fireMigrationCommandPerformed(Object source, int type, String infoString);
  

}
