/*
 * Adds, detects and strips square-bracket quoting around table names, so a name is wrapped only
 * once and can be turned back into the bare form.
 */
package com.zenlatix.ds.dp.share.adapter.db.access.resource;

import com.zenlatix.ds.dp.share.adapter.db.resource.DefaultEscapeTableNameAction;

public class AccessEscapeTableNameAction extends DefaultEscapeTableNameAction {

    private static final String LEFT_BRACKET = "["; //$NON-NLS-1$

    private static final String RIGHT_BRACKET = "]"; //$NON-NLS-1$

    /**
     * Names that are already bracketed or empty are left as they are: Orders becomes [Orders],
     * while [Orders] and the empty string come back unchanged.
     */
    @Override
    public String escape(String tableName) throws Exception {
        if (!isTableNameEscaped(tableName) && tableName.length() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(LEFT_BRACKET).append(tableName).append(RIGHT_BRACKET);
            return sb.toString();
        }
        return tableName;
    }

    @Override
    public boolean isTableNameEscaped(String tableName) {
        return tableName.startsWith(LEFT_BRACKET) && tableName.endsWith(RIGHT_BRACKET);
    }

    /**
     * Strips one bracket from each end, e.g. [Orders] gives Orders.
     */
    @Override
    public String removeEscapeString(String tableName) {
        // [or]だけで[]の場合はremove対象とせずにそのまま返す
        if (tableName.startsWith(LEFT_BRACKET) && tableName.endsWith(RIGHT_BRACKET) && tableName.length() > 2) {
            return tableName.substring(1, tableName.length() - 1);
        }
        return tableName;
    }
}
