/*
 * Callback through which a Condition reports that its value was set.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

interface ConditionListener {
    void conditionValueChanged();
}
