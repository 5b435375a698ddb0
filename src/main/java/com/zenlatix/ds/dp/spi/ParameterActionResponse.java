package com.zenlatix.ds.dp.spi;

import com.zenlatix.ds.common.dp.action.ActionResponse;

/**
 * This parameter action response class.
 *
 */
public class ParameterActionResponse {

	/** The action response. */
	private ActionResponse actionResponse;
	
	/** The updated parameter keys. */
	private String[] updatedParameterKeys;
	
	/**
	 * Gets the action response.
	 *
	 * @return the action response
	 */
	public ActionResponse getActionResponse() {
		return actionResponse;
	}
	
	/**
	 * Sets the action response.
	 *
	 * @param newActionResponse the new action response
	 */
	public void setActionResponse(ActionResponse newActionResponse) {
		// Both fields start null, and the handler sets only whichever applies.
		this.actionResponse = newActionResponse;
	}
	
	/**
	 * Gets the updated parameter keys.
	 *
	 * @return the updated parameter keys
	 */
	public String[] getUpdatedParameterKeys() {
		// May be null when no keys were set; the array is stored and returned as given.
		return updatedParameterKeys;
	}
	
	/**
	 * Sets the updated parameter keys.
	 *
	 * @param newUpdatedParameterKeys the new updated parameter keys
	 */
	public void setUpdatedParameterKeys(String[] newUpdatedParameterKeys) {
		this.updatedParameterKeys = newUpdatedParameterKeys;
	}
}
