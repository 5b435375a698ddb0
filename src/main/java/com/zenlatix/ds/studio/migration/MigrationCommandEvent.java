/*
 * Event carrying a type code (0 started, 1 progressed, 2 ended) and an info string, empty by
 * default, that MigrationCommandProgressBarPanel turns into display updates.
 */
package com.zenlatix.ds.studio.migration;

import java.util.EventObject;

@SuppressWarnings("serial")
class MigrationCommandEvent extends EventObject {
  
  static final int COMMAND_STARTED = 0;
  static final int COMMAND_PROGRESSED = 1;
  static final int COMMAND_ENDED = 2;
  
  private int type = -1;
  private String infoString = "";

  MigrationCommandEvent(Object source, int type) {
    this(source, type, "");
  }

  MigrationCommandEvent(Object source, int type, String infoString) {
    super(source);
    this.type = type;
    this.infoString = infoString;
  }
  
  int getType() {
    return this.type;
  }
  
  String getInfoString() {
    return this.infoString;
  }
}
