/*
 * Called by OrderBy each time setAsc runs, even when the value is unchanged.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

interface OrderByListener {
    void sortOrderChanged();
}
