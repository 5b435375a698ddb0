/*
 * Declares the message keys for this package's log and error texts. LocalStrings implements this
 * interface and maps each key to its English text, so a key added here needs a matching row there.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.fw.log.ResourceKey;

interface LocalKeys {
    /**
     * Keys for loading data-processing component files; their texts take the directory or file as
     * argument {0}.
     */
    ResourceKey DPC_DIRECTORY_NOT_FOUND = new ResourceKey("dpc.directory.not.found");
    ResourceKey DPC_FILE_LOAD_START = new ResourceKey("dpc.file.load.start");
    ResourceKey DPC_FILE_LOAD_FAILED = new ResourceKey("dpc.file.load.failed");
    ResourceKey DPC_FILE_LOAD_SUCCEEDED = new ResourceKey("dpc.file.load.succeeded");

    /**
     * Keys for transaction state and for failures closing operations and resources.
     */
    ResourceKey CON_TRANSACTION_STARTED = new ResourceKey("con.transaction.started");
    ResourceKey CON_TRANSACTION_NOT_STARTED = new ResourceKey("con.transaction.not.started");
    ResourceKey CON_TRANSACTION_REQUIRED = new ResourceKey("con.transaction.required");
    ResourceKey CON_OPERATION_CLOSE_FAILED = new ResourceKey("con.operation.close.failed");
    ResourceKey CON_RESOURCE_CLOSE_FAILED = new ResourceKey("con.resource.close.failed");
    ResourceKey CON_PREPARE_FAILED= new ResourceKey("con.prepare.failed");
    ResourceKey CON_SINGLE_COMMIT_SUCCEEDED= new ResourceKey("con.single.commit.succeeded");
    ResourceKey CON_SINGLE_ROLLBACK_SUCCEEDED= new ResourceKey("con.single.rollback.succeeded");

    /**
     * Keys for commit and rollback outcomes; the ALL variants report one count, the SOME variants
     * both the succeeded and failed counts.
     */
    ResourceKey CON_COMMIT_START= new ResourceKey("con.commit.start");
    ResourceKey CON_COMMIT_FAILED= new ResourceKey("con.commit.failed");
    ResourceKey CON_COMMIT_SUCCEEDED= new ResourceKey("con.commit.succeeded");
    ResourceKey CON_COMMIT_FAILED_ALL= new ResourceKey("con.commit.failed.all");
    ResourceKey CON_COMMIT_FAILED_SOME= new ResourceKey("con.commit.failed.some");
    ResourceKey CON_ROLLBACK_FAILED= new ResourceKey("con.rollback.failed");
    ResourceKey CON_ROLLBACK_SUCCEEDED= new ResourceKey("con.rollback.succeeded");
    ResourceKey CON_ROLLBACK_FAILED_ALL= new ResourceKey("con.rollback.failed.all");
    ResourceKey CON_ROLLBACK_FAILED_SOME= new ResourceKey("con.rollback.failed.some");
}
