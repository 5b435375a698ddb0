package com.zenlatix.ds.studio.pe;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;

/**
 * Manage transaction.
 * 
 *
 */
public class DPCTransactionManager {
    private final DataProcessingConnection connection;

    /**
     * Counts nested startTransaction calls; only the outermost start begins an XA transaction and
     * only the matching outermost end commits.
     */
    private int transactionDepth = 0;

    public DPCTransactionManager(DataProcessingConnection connection) {
        this.connection = connection;
    }

    /**
     * Start a transaction session.  If a transaction has already started, this
     * call will do nothing.  This call must be balanced by invoking
     * endTransaction() once.
     */
    synchronized public void startTransaction() {
        // With no connection every call is a no-op, so depth stays zero and nothing is begun or
        // committed.
        if (connection == null) {
            return;
        }

        if (transactionDepth == 0) {
            try {
                connection.beginXATransaction();
            } catch (Exception ex) {
                Res.studio().warn("Failed to start DPC transaction.", ex);
            }
        }
        transactionDepth++;
    }

    /**
     * End a transaction session.  The transaction is committed if this call
     * ends the top-level transaction session.
     */
    synchronized public void endTransaction() {
        if (connection == null) {
            return;
        }

        // An unmatched end drops the depth below zero, after which no later end reaches zero to
        // commit.
        transactionDepth--;
        if (transactionDepth == 0) {
            try {
                connection.commit();
            } catch (Exception ex) {
                Res.studio().warn("Failed to commit DPC transaction.", ex);
            }
        }
    }

    /**
     * Return the data processing connection or null if it is unavailable.
     */
    public DataProcessingConnection getDataProcessingConnection() {
        return connection;
    }
}
