/*
 * Listener for SQLWizardModel events about changes to the conditions.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.util.EventListener;

interface ConditionModelListener extends EventListener {
    void conditionChanged(SQLWizardModelEvent e);
}
