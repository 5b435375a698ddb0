/*
 * Serializable holder for a script run's exit status, its result Map and a chain of failures.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.fw.Chain;
import com.zenlatix.ds.common.fw.ChainImpl;

import java.io.Serializable;
import java.util.Map;

public class ScriptOutput implements Serializable {
    private static final long serialVersionUID = -6935581034989053941L;

    /**
     * Exit status reported until setExitStatus is called, so readers can tell an unset status from
     * a real one.
     */
    public static final int STATUS_UNKNOWN = -20001;  
    
    private int exitStatus = STATUS_UNKNOWN;
    private Map resultData;
    private ChainImpl<Throwable> chain;
    
    public int getExitStatus() {
        return exitStatus;
    }
    
    public void setExitStatus(int exitStatus) {
        this.exitStatus = exitStatus;
    }
    
    public Map getResultData() {
        return resultData;
    }
    
    public void setResultData(Map resultData) {
        this.resultData = resultData;
    }
    
    /**
     * Returns null until the first addFailure call, which creates the chain lazily.
     */
    public Chain<Throwable> getFailure() {
        return chain;
    }
    
    public void addFailure(Throwable failure) {
        if (chain == null) chain = new ChainImpl<Throwable>(); 
        chain.add(failure);
    }
}
