/*
 * Moves each group among the searched entries into the organizational unit resolved from the
 * connection. doExecute looks up the target OU once, calls execMoveAccount for each group, then
 * logs the count and returns it through createResult.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.Map;

import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

public class MoveGroupOperation extends AbstractSearchOperation{
    /**
     * This counter goes up once per moved group. Its value feeds both the log line and the result.
     */
    private int executeCount = 0;

    MoveGroupOperation(OperationConfiguration conf, OperationContext context) {
        super(conf, context, AttributeList.GROUP);
    }

    protected Map doExecute(Map inputData,
            ActiveDirectoryConnection adConn,
            Entry[] entries) throws Exception {

        String ouName = getOuName(adConn);

        for (Entry entry : entries) {
            // Entries of any other object class are skipped and not counted.
            if (ObjectClass.Group.equals(entry.getObjectClass())) {
                adConn.execMoveAccount(entry, ouName);
                executeCount++;
            }
        }

        printExecuteLog();

        return createResult(executeCount);
    }

    protected AttributeList getSchemaAttributeList() {
        return AttributeList.GROUP;
    }

    private void printExecuteLog() {
        OperationContext context = getContext();
        context.log().info(Messages.getString("move_group.log.end",
                new String[]{
                        String.valueOf(executeCount)
                }));
    }
}
