/*
 * Serves this package's English message templates as a ListResourceBundle, pairing each LocalKeys
 * key string with its text.
 */
package com.zenlatix.ds.dp.mgr;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable
{
	/**
	 * Each row is {key, template}, where {0} and {1} mark positional arguments filled in when the
	 * message is formatted. Any key added to LocalKeys needs a row here, or a bundle lookup of it
	 * throws MissingResourceException.
	 */
	public static final String[][] values = {
			{CM_DUPLICATED_RESOURCE_DETECTED.key, "Duplicated Resource was detected. Module[{0}], Resource[{1}]"},
			{CM_DUPLICATED_OPERATION_DETECTED.key, "Duplicated Operation was detected. Module[{0}], Operation[{1}]"},
			{DPC_TRANSACTION_PROCESSING.key, "Transaction is already started. State [{0}]"},
			{DPC_TRANSACTION_COMPLETED.key, "Transaction is already completed."},
			{DPC_CLEAR_UNCOMPLETED_TRANSACTION.key, "Uncompleted transaction is cleared."},
			{DPC_ROLLEDBACK_ON_DESTROY.key, "Uncomplete transaction was detected during the component destroy process, and was rolledback."},
			{DPC_ROLLBACK_FAILED_ON_DESTROY.key, "Uncomplete transaction was detected during the component destroy process, and was rolledback, but was failed."},
			{DPC_DESTROY_FAILED.key, "Destroy process was failed."},
			{RC_CLEANUP_ON_DESTROY_FAILED.key, "Cleanup process before the destroy process on the resource component was failed. "},
			{RC_DESTROY_FAILED.key, "Destroy process on the resource component was failed. "},
			{OC_DESTROY_FAILED.key, "Destroy process on the operation component was failed. "},
	};

	public Object[][] getContents()
	{
		// Returns the shared array itself; ListResourceBundle reads it to build its lookup table.
		return values;
	}
}
