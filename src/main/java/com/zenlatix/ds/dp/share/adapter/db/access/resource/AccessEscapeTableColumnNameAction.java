/*
 * Wraps a column name in square brackets for use in SQL.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultEscapeTableColumnNameAction;

public class AccessEscapeTableColumnNameAction extends DefaultEscapeTableColumnNameAction {

    private static final String ESC_RIGHT = "]"; //$NON-NLS-1$

    private static final String ESC_LEFT = "["; //$NON-NLS-1$

    /**
     * Wraps every name, with no check for brackets already present or for empty input: Price gives
     * [Price], [Price] gives [[Price]], and an empty name gives [].
     */
    @Override
    public String run(String tableColumnName) throws Exception {
        StringBuilder sb = new StringBuilder();
        sb.append(ESC_LEFT).append(tableColumnName).append(ESC_RIGHT);
        return sb.toString();
    }
}
