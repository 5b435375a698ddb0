/*
 * Holds a nested transaction context that owns no connection of its own. At construction it finds
 * the nearest IndependentTransactionContext among its ancestors, then sends connection, run and
 * global-flag queries to it, so nested contexts share that ancestor's connection and transaction.
 */
package com.zenlatix.ds.kernel.modules.container.sr;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.fw.Assert;

/**
 * 依存トランザクションコンテキスト情報を保持します。
 * 親を辿って見つけた独立トランザクションコンテキストに処理を委譲します。
 */
class DependentTransactionContext extends TransactionContext {

    /**
     * 祖先の独立トランザクションコンテキスト
     */
    private final IndependentTransactionContext root;

    /**
     * 依存トランザクションコンテキストを構築します。
     * 
     * @param runtimeContext ランタイムコンテキスト
     * @param parent 呼び出し元のコンテキスト
     */
    DependentTransactionContext(RuntimeContextImpl runtimeContext, TransactionContext parent) {
        super(runtimeContext, parent);

        IndependentTransactionContext r = null;
        TransactionContext p = parent;
        // Walks upward through parent, then parent's parent, and so on; the assertion fails if the
        // walk passes the top of the chain without meeting an independent context.
        for (; r == null; p = p.getParent()) {
            Assert.notNull(p, "ParentContext");
            if (p instanceof IndependentTransactionContext) {
                r = (IndependentTransactionContext)p;
            }
        }
        Assert.notNull(r, "RootContext");

        root = r;
    }

    /**
     * ルートコンテキストのコネクションを取得します。
     */
    DataProcessingConnection getDataProcessingConnection() throws Exception {
        return root.getDataProcessingConnection();
    }

    void runTransaction(boolean commit) throws Exception {
        root.runTransaction(commit);
    }

    /**
     * Does no commit or rollback itself and always returns false.
     */
    boolean transactionEnd(boolean commit) throws Exception {
        return false;
    }

    boolean isGlobal() {
        return root.isGlobal();
    }
}
