package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.util.EventListener;

/**
 * SQLWizardModel의 group by 리스너.
 *
 */
interface GroupByModelListener extends EventListener {

  /** group by의 내용이 변경되었음. */
  public void groupByChanged(SQLWizardModelEvent event);
}
