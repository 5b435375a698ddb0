package com.zenlatix.ds.ie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for import and export: collects messages and error messages and holds the trigger
 * status option, which defaults to NONE.
 */
public abstract class ImportExportInfo implements Serializable {

	private static final long serialVersionUID = 3185922681715233405L;

	private List messageList = new ArrayList();

	private List errorMessageList = new ArrayList();

	private TriggerStatusOption triggerStatusOption = TriggerStatusOption.NONE;

	public void addMessage(final String message) {
		messageList.add(message);
	}

	public String[] getMessages() {
		// Returns a new array each call, so changing the result does not touch the stored
		// messages.
		return (String[])messageList.toArray(new String[0]);
	}

	public void addErrorMessage(final String errorMessage) {
		errorMessageList.add(errorMessage);
	}

	public String[] getErrorMessages() {
		return (String[])errorMessageList.toArray(new String[0]);
	}

	/**
	 * No null check here, so null can be stored and would then be returned by the getter.
	 */
	public void setTriggerStatusOption(final TriggerStatusOption option) {
		triggerStatusOption = option;
	}

	public TriggerStatusOption getTriggerStatusOption() {
		return triggerStatusOption;
	}

	/**
	 * <p>Determines how the status of triggers is set when they are imported.</p>
	 */
	public static enum TriggerStatusOption
	{
		/** Import triggers with their status unchanged. */
		NONE,
		/** Enable triggers after import. */
		ENABLE,
		/** Disable triggers after import. */
		DISABLE;

		/**
		 * Converts this TriggerStatusOption to the equivalent int value used
		 * by the trigger xml file.
		 *
		 * @return trigger status as int
		 */
		public int toStatusInt() {
			// NONE has no status number and throws, so callers must check for NONE before
			// converting; ENABLE gives 1 and DISABLE gives 2.
			switch (this) {
				case ENABLE: return 1;
				case DISABLE: return 2;
	            default:
	                throw new IllegalStateException(
	                        "TriggerStatusOption ["
	                        + this
	                        + "] has no equivalent status int.");
			}
		}
	}
}
