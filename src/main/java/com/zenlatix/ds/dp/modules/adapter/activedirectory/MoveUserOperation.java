/*
 * Moves each searched user that passes ActiveDirectoryUtil.isSettingUserEssentialAttribute into
 * the organizational unit resolved from the connection. The OU is looked up once per run. The
 * number of moved users is logged and returned through createResult.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.Map;

import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

public class MoveUserOperation extends AbstractSearchOperation{
    /**
     * This counter is shared by the loop, the log line and the result, and goes up once per moved
     * user.
     */
    private int executeCount = 0;
    MoveUserOperation(OperationConfiguration conf, OperationContext context) {
        super(conf, context, AttributeList.USER);
    }

    protected Map doExecute(Map inputData,
            ActiveDirectoryConnection adConn,
            Entry[] entries) throws Exception {

        String ouName = getOuName(adConn);

        for (Entry entry : entries) {
            if (ObjectClass.User.equals(entry.getObjectClass())) {
                // Users that fail this check stay where they are and are not counted. As a result,
                // execute_count can be lower than the number of user entries searched.
                if (ActiveDirectoryUtil.isSettingUserEssentialAttribute(entry)) {
                    adConn.execMoveAccount(entry, ouName);
                    executeCount++;
                }
            }
        }

        printExecuteLog();

        return createResult(executeCount);
    }

    protected AttributeList getSchemaAttributeList() {
        return AttributeList.USER;
    }

    private void printExecuteLog() {
        OperationContext context = getContext();
        context.log().info(Messages.getString("move_user.log.end",
                new String[]{
                        String.valueOf(executeCount)
                }));
    }
}
