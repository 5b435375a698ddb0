/*
 * Deletes each group entry returned by the inherited search, counts the deletions, logs the count
 * and returns it through createResult.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.Map;

import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 * 検索したグループを削除し、削除した件数を返す.
 */
public class DeleteGroupOperation extends AbstractSearchOperation {

    /**
     * Counts only entries whose execDelete call returned normally; an exception stops the loop
     * before the log line is written.
     */
    private int executeCount = 0;

    DeleteGroupOperation(OperationConfiguration conf, OperationContext context) {
        super(conf, context, AttributeList.GROUP);
    }

    protected Map doExecute(Map inputData, ActiveDirectoryConnection adConn, Entry[] entries) throws Exception {
        for (Entry entry : entries) {
            // Search results of any other object class are left in place and not counted.
            if (ObjectClass.Group.equals(entry.getObjectClass())) {
                adConn.execDelete(entry);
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
        context.log().info(Messages.getString("delete_group.log.end", new String[] { String.valueOf(executeCount) }));
    }
}
