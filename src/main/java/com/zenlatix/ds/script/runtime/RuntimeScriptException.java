/*
 * Script-level exception carrying an exit status, 0 unless set, and an optional chain of further
 * failures that RuntimeScript.execute copies into its output after the exception itself.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.fw.ChainImpl;
import com.zenlatix.ds.common.fw.Chainable;

public class RuntimeScriptException extends Exception implements Chainable<Throwable> {

    private static final long serialVersionUID = 5875443318521699390L;

    private int exitStatus;

    private ChainImpl<Throwable> chain;

    public RuntimeScriptException() {
    }

    public RuntimeScriptException(String msg) {
        super(msg);
    }

    public RuntimeScriptException(String msg, Throwable t) {
        super(msg, t);
    }


    public int getExitStatus() {
        return exitStatus;
    }

    public void setExitStatus(int newExitStatus) {
        exitStatus = newExitStatus;
    }

    public Chain<Throwable> getChain() {
        return chain;
    }

    public void addFailure(Throwable failure) {
        // The chain is created lazily, so getChain returns null until the first addFailure call.
        if (chain == null) {
            chain = new ChainImpl<Throwable>();
        }
        chain.add(failure);
    }
}
