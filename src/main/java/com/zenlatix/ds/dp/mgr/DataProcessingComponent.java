/*
 * Base for data processing components that take part in local or XA transactions. initTransaction
 * records the transaction resources the wrapped component offers. joinTransaction or
 * beginTransaction then installs a state machine, and end, prepare, commit and rollback forward to
 * it. A null state means no transaction is active, and commit, rollback and clearTransaction reset
 * it to null even when they fail. Calls into the state run with the module's class loader as the
 * thread context loader, and the caller's loader is restored afterwards.
 */
package com.zenlatix.ds.dp.mgr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LoggingContext;
import com.zenlatix.ds.common.transaction.XidImpl;
import com.zenlatix.ds.dp.spi.TransactionResource;
import com.zenlatix.ds.dp.spi.Transactional;
import com.zenlatix.ds.dp.spi.XATransactional;

import java.util.Collection;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * <p>DataProcessingComponent is a base class for data processing.
 * 
 */
public abstract class DataProcessingComponent {

    /**
     * Codes returned by prepare(). This class returns PREPARE_TX_NOT_SUPPORTED itself when no
     * transaction is active; any other code comes from the state machine.
     */
    public static final int PREPARE_OK = 0;

    /**
     * <p>DP has no update resource.
     */
    public static final int PREPARE_READ_ONLY = 1;

    public static final int PREPARE_LOCAL_TX = 2;

    /**
     * Transaction is not supported.
     */
    public static final int PREPARE_TX_NOT_SUPPORTED = 3;

    private DataProcessingModuleContextImpl context;

    private XAResource xaRes;

    private TransactionResource txRes;

    /**
     * Null whenever no transaction is in progress. It is set by beginTransaction, or by
     * joinTransaction when this component joins another component's XA branch.
     */
    private StateMachine state = null;

    /**
     * True when the last join or begin found another active component using the very same resource
     * object, so this one can be left out of the transaction.
     */
    private boolean ignorableTransaction = false;

    /** 
     * <p>For internal use only.
     */
    DataProcessingComponent(DataProcessingModuleContextImpl context) {
        Assert.notNull(context, "DataProcessingModuleContextImpl"); //$NON-NLS-1$
        this.context = context;
    }

    /** 
     * <p>For internal use only.
     */
    DataProcessingModuleContextImpl getContext() {
        return context;
    }

    /** 
     * <p>For internal use only.
     */
    void initTransaction(Object component) throws Exception {
        // A component may implement both interfaces. Both resources are then kept, and the XA
        // resource takes priority in joinTransaction and beginTransaction.
        if (component instanceof XATransactional) {
            xaRes = ((XATransactional)component).initXAResource();
        }
        if (component instanceof Transactional) {
            txRes = ((Transactional)component).initTransactionResource();
        }
    }

    /** 
     * <p>Returns whether this component supports XA transaction or not.
     */
    public boolean supportsXATransaction() {
        return xaRes != null;
    }

    /** 
     * <p>Returns whether this component supports transaction or not.
     */
    public boolean supportsTransaction() {
        return txRes != null || supportsXATransaction();
    }

    /** 
     * <p>Returns whether this component could be ignored in transaction.
     */
    public boolean ignoreTransaction() {
        return ignorableTransaction;
    }

    private Xid getXid() {
        // Only an XA state carries a branch id; a local transaction state gives null.
        if (state != null && state instanceof XATransactionStateMachine) {
            return ((XATransactionStateMachine)state).getXid();
        }
        return null;
    }

    /** 
     * <p>Make this component join to the transaction registered in the transaction manager.
     */
    public boolean joinTransaction(Collection<DataProcessingComponent> transactions) throws XAException, Exception {
        // With an XA resource, the first active XA peer that matches decides the outcome. If the
        // peer holds the identical resource object, this component is marked ignorable. If the
        // peer's resource reports the same resource manager, this component joins the peer's
        // branch with TMJOIN. Peers that match neither test are skipped.
        if (xaRes != null) {
            for (DataProcessingComponent other : transactions) {
                if (other.xaRes != null && other.isTransactionProcessing()) {
                    if (other.xaRes == xaRes) {
                        ignorableTransaction = true;
                        return false;
                    }
                    Thread t = Thread.currentThread();
                    ClassLoader cl = t.getContextClassLoader();
                    boolean sameRM;
                    try {
                        // isSameRM runs with the module's class loader as context loader, and the
                        // caller's loader is put back even if it throws.
                        t.setContextClassLoader(getContext().getClassLoader());
                        sameRM = xaRes.isSameRM(other.xaRes);
                    } finally {
                        t.setContextClassLoader(cl);
                    }
                    if (sameRM) {
                        state = new XATransactionStateMachine(xaRes, other.getXid(), XAResource.TMJOIN);
                        ignorableTransaction = false;
                        return true;
                    }
                }
            }
        } else {
            // Without an XA resource, only the identity of the local resource counts. Sharing
            // another active component's TransactionResource marks this one ignorable, and it
            // never joins.
            for (DataProcessingComponent other : transactions) {
                if (other.txRes != null && other.isTransactionProcessing() && other.txRes == txRes) {
                    ignorableTransaction = true;
                    return false;
                }
            }
        }
        // Reached when no peer matched. The flag is reset so a true value left from an earlier
        // call does not linger.
        ignorableTransaction = false;
        return false;
    }

    /** 
     * <p>Make this component begin transaction.
     */
    public void beginTransaction(XidImpl globalTransaction) throws Exception {
        // Only one transaction at a time. A second begin without a commit, rollback or
        // clearTransaction fails, with the current state in the message.
        if (state != null) {
            throw new IllegalStateException(Res.getString(Res.DPC_TRANSACTION_PROCESSING, state.toString()));
        }
        ignorableTransaction = false;
        // XA wins when both resources exist. Example: with a global XidImpl g, the component
        // enlists under g.newBranch(); with null, it starts a standalone transaction under a new
        // XidImpl.
        if (xaRes == null) {
            if (txRes == null) {
                throw new UnsupportedOperationException("beginTransaction"); //$NON-NLS-1$
            } else {
                state = new LocalTransactionStateMachine(txRes);
            }
        } else if (globalTransaction == null) {
            state = new XATransactionStateMachine(xaRes, new XidImpl(), XAResource.TMNOFLAGS);
        } else {
            state = new XATransactionStateMachine(xaRes, globalTransaction.newBranch(), XAResource.TMNOFLAGS);
        }
    }

    /**
     * <p>Returns whether processing transaction or not.
     */
    public boolean isTransactionProcessing() {
        return state != null;
    }

    /**
     * <p>End The Transaction.
     */
    public boolean end() throws Exception {
        if (state == null) {
            return false;
        }
        Thread t = Thread.currentThread();
        ClassLoader cl = t.getContextClassLoader();
        try {
            t.setContextClassLoader(getContext().getClassLoader());
            return state.end();
        } finally {
            t.setContextClassLoader(cl);
        }
    }

    /**
     * <p>Prepare The Transaction.
     */
    public int prepare() throws Exception {
        if (state == null) {
            return PREPARE_TX_NOT_SUPPORTED;
        }
        Thread t = Thread.currentThread();
        ClassLoader cl = t.getContextClassLoader();
        try {
            t.setContextClassLoader(getContext().getClassLoader());
            return state.prepare();
        } finally {
            t.setContextClassLoader(cl);
        }
    }

    /**
     * <p>Commit The Transaction.
     */
    public boolean commit() throws Exception {
        if (state == null) {
            return false;
        }
        Thread t = Thread.currentThread();
        ClassLoader cl = t.getContextClassLoader();
        try {
            t.setContextClassLoader(getContext().getClassLoader());
            return state.commit();
        } finally {
            // State is dropped in the finally block, so a failed commit still ends this
            // component's transaction and a later begin is allowed.
            state = null;
            t.setContextClassLoader(cl);
        }
    }

    /**
     * <p>Rollback The Transaction.
     */
    public boolean rollback() throws Exception {
        if (state == null) {
            return false;
        }
        Thread t = Thread.currentThread();
        ClassLoader cl = t.getContextClassLoader();
        try {
            t.setContextClassLoader(getContext().getClassLoader());
            return state.rollback();
        } finally {
            state = null;
            t.setContextClassLoader(cl);
        }
    }

    /**
     * <p>Clear The Processing Transaction.
     */
    public void clearTransaction() throws Exception {
        if (state == null) {
            return;
        }
        // Unlike the other operations, this one does not switch the context class loader.
        try {
            state.clearTransaction();
        } finally {
            state = null;
        }
    }

    /** 
     * <p>For internal use only.
     */
    void checkUncompletedTransaction() {
        // Guard run before teardown. An active transaction is rolled back, and an
        // IllegalStateException is thrown in every case. If the rollback itself failed, that
        // failure is attached as the cause.
        if (state == null) {
            return;
        }
        try {
            rollback();
        } catch (Throwable t) {
            IllegalStateException e;
            e = new IllegalStateException(Res.getString(Res.DPC_ROLLBACK_FAILED_ON_DESTROY));
            e.initCause(t);
            throw e;
        }
        throw new IllegalStateException(Res.getString(Res.DPC_ROLLEDBACK_ON_DESTROY));
    }

    /** 
     * <p>For internal use only.
     */
    public void destroy(LoggingContext log) throws Exception {
        // Only references are released. The state field is left untouched, so an active
        // transaction is not rolled back here.
        this.context = null;
        this.xaRes = null;
        this.txRes = null;
    }

    public void finalize() throws Throwable {
        try {
            // Failures from destroy are logged as warnings instead of thrown, and the superclass
            // finalizer always runs.
            destroy(Res.log());
        } catch (Throwable t) {
            Res.log().warn(Res.getString(Res.DPC_DESTROY_FAILED), t);
        } finally {
            super.finalize();
        }
    }

    public abstract void close() throws Exception;
}
