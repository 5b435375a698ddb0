/*
 * Resource bundle holding the English texts for the keys in LocalKeys, which it implements so the
 * constants can be used unqualified. ListResourceBundle looks texts up by key string, so each row
 * pairs a ResourceKey's key with its text, where {0} and {1} mark the arguments the message takes.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import java.io.Serializable;
import java.util.ListResourceBundle;

public class LocalStrings extends ListResourceBundle implements LocalKeys, Serializable {

    /**
     * Row order does not affect lookup. A null key or text makes ListResourceBundle throw
     * NullPointerException when it builds its table. With a repeated key, the later row's text
     * would be the one in effect.
     */
    public static final String[][] values = {
        {
        	DPC_DIRECTORY_NOT_FOUND.key,
        	"DataProcessingComponentDirecoty[{0}] was not found. New directory will be created."
        },
        {
        	DPC_FILE_LOAD_START.key,
        	"Loading DataProcessingComponentFile[{0}]..."
        },
        {
        	DPC_FILE_LOAD_FAILED.key,
        	"DataProcessingComponentFile[{0}] load failed."
        },
        {
        	DPC_FILE_LOAD_SUCCEEDED.key,
        	 "DataProcessingComponentFile[{0}] load succeeded."
        },
        {
        	CON_TRANSACTION_STARTED.key,
        	"Transaction is already started."
        },
        {
        	CON_TRANSACTION_NOT_STARTED.key,
        	"Transaction is not started."
        },
        {
        	CON_TRANSACTION_REQUIRED.key,
        	"Transaction is required to continue the process."
        },
        {
        	CON_OPERATION_CLOSE_FAILED.key,
        	"Operation close failed."
        },
        {
        	CON_RESOURCE_CLOSE_FAILED.key,
        	"Resource close failed."
        },
        {
        	CON_PREPARE_FAILED.key,
        	"First phase close failed during two phase commit transaction. Transaction will be rolledback."
        },
        {
        	CON_SINGLE_COMMIT_SUCCEEDED.key,
        	"Commit processes were succeeded."
        },
        {
        	CON_SINGLE_ROLLBACK_SUCCEEDED.key,
        	"Rollback processes were succeeded."
        },
        {
        	CON_COMMIT_START.key,
        	"Commit start..."
        },
        {
        	CON_COMMIT_FAILED.key,
        	"Commit failed. Component[{0}]"
        },
        {
        	CON_COMMIT_SUCCEEDED.key,
        	"Commit processes were succeeded. Count[{0}]"
        },
        {
        	CON_COMMIT_FAILED_ALL.key,
        	"All commit processes were failed. Count[{0}]"
        },
        {
        	CON_COMMIT_FAILED_SOME.key,
        	"Some commit processes were failed. Succeeded Count[{0}] Failed Count[{1}]"
        },
        {
        	CON_ROLLBACK_FAILED.key,
        	"Rollback failed. Component[{0}]"
        },
        {
        	CON_ROLLBACK_SUCCEEDED.key,
        	"Rollback processes were succeeded. Count[{0}]"
        },
        {
        	CON_ROLLBACK_FAILED_ALL.key,
        	"All rollback processes were failed. Count[{0}]"
        },
        {
        	CON_ROLLBACK_FAILED_SOME.key,
        	"Some rollback processes were failed. Succeeded Count[{0}] Failed Count[{1}]"
        },
    };

    /**
     * Hands ListResourceBundle this shared array itself; the bundle reads it when it first builds
     * its lookup table.
     */
    public Object[][] getContents() {
        return values;
    }
}
