/*
 * Callback through which a migration command passes each MigrationCommandEvent to observers.
 */
package com.zenlatix.ds.studio.migration;

import java.util.EventListener;

interface MigrationCommandListener extends EventListener {
  
  void migrationCommandPerformed(MigrationCommandEvent event);

}
