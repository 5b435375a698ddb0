/*
 * Receives a SQLWizardModelEvent through orderByChanged, and extending EventListener marks it as a
 * listener type.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.util.EventListener;

interface OrderByModelListener extends EventListener {
    void orderByChanged(SQLWizardModelEvent e);
}
