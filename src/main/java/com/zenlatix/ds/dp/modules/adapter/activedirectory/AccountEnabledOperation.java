/*
 * Applies the chosen enabled or disabled state to each user entry whose essential attributes are
 * set, counts those entries, logs the count and returns it as the result.
 */
package com.zenlatix.ds.dp.modules.adapter.activedirectory;

import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationContext;

import java.util.Map;

import jp.synctrust.util.account.entry.Entry;
import jp.synctrust.util.account.entry.ObjectClass;

/**
 *
 * アカウントの有効無効操作を行うOperation
 *
 *
 */
public class AccountEnabledOperation extends AbstractSearchOperation{

	/**
	 * The count is kept on the object, so repeated doExecute calls on one instance add to the same
	 * total.
	 */
	private int executeCount = 0;

	AccountEnabledOperation(OperationConfiguration conf, OperationContext context){
		super(conf,context,AttributeList.USER);
	}


	@Override
	protected Map doExecute(Map inputData, ActiveDirectoryConnection adConn,	Entry[] entries) throws Exception {

		String accountEnabled = getAccountEnabledPropertyValue();

		for(final Entry entry : entries){
			if(ObjectClass.User.equals(entry.getObjectClass())
					&& ActiveDirectoryUtil.isSettingUserEssentialAttribute(entry))

			{
				// A user is counted even when the property is neither ITEM_ENABLED nor
				// ITEM_DISABLED; in that case nothing is changed.
				if("ITEM_ENABLED".equals(accountEnabled))
					adConn.execAccountEnabled(entry);
				else if("ITEM_DISABLED".equals(accountEnabled))
					adConn.execAccountDisabled(entry);

				executeCount++;

			}
		}
		printExecuteLog(accountEnabled);

		return createResult(executeCount);
	}



    protected AttributeList getSchemaAttributeList(){
    	return AttributeList.USER;
    }



	private void printExecuteLog(String accountEnabled) {
		OperationContext context = getContext();
		// Any value other than ITEM_ENABLED selects the disabled message.
		String key = "ITEM_ENABLED".equals(accountEnabled) ? "account_enabled.log.end" : "account_disabled.log.end";  //$NON-NLS-1$//$NON-NLS-2$
		context.log().info(Messages.getString(key,new String[]{String.valueOf(executeCount)}));
	}


}
