/*
 * Transaction failure that carries a Flag naming the kind of failure. Further transaction failures
 * can be attached to it through a chain that is created only when first needed.
 */
package com.zenlatix.ds.common.dp.connection;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.fw.ChainImpl;
import com.zenlatix.ds.common.fw.Chainable;

public class DataProcessingTransactionException extends
DataProcessingException implements Chainable<DataProcessingTransactionException> {
    public static enum Flag {
        COMMIT_FAILED, ROLLED_BACK_INSTEAD_OF_COMMIT, ROLLBACK_FAILED, GENERAL
    }

	private static final long serialVersionUID = -2982362905582044419L;
	private final Flag flag;
	private ChainImpl<DataProcessingTransactionException> chain;

	/**
	 * The shorter constructors delegate with Flag.GENERAL, a null cause, or both.
	 */
	public DataProcessingTransactionException(String msg) {
		this(Flag.GENERAL, msg, null);
	}

	public DataProcessingTransactionException(String msg, Throwable t) {
		this(Flag.GENERAL, msg, t);
	}

	public DataProcessingTransactionException(Flag flag, String msg) {
		this(flag, msg, null);
	}

    public DataProcessingTransactionException(Flag flag, String msg, Throwable t) {
        // The prefix uses the flag as passed: COMMIT_FAILED with "x" gives "[COMMIT_FAILED]x", and
        // a null flag gives "[null]x" while the stored flag falls back to GENERAL.
        super("[" + flag + "]" + msg, t);
        if (flag == null) {
        	this.flag = Flag.GENERAL;
        } else {
        	this.flag = flag;
        }
    }

    public Flag getFlag() {
    	return this.flag;
    }

    /**
     * Null until addFailure has been called at least once.
     */
    public Chain<DataProcessingTransactionException> getChain() {
        return this.chain;
    }

    /**
     * Creates the chain on first use, then adds t to it.
     */
    public void addFailure(final DataProcessingTransactionException t) {
        if (this.chain == null) {
            this.chain = new ChainImpl<DataProcessingTransactionException>();
        }
        this.chain.add(t);
    }

}
