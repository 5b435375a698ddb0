package com.zenlatix.ds.script.share;

import com.zenlatix.ds.common.fw.util.CopyUtil;

import java.io.Serializable;

/**
 * Abstract base class for components that can be deep-copied.
 */
public abstract class SharedComponent implements Cloneable, Serializable {

    SharedComponent() {
        super();
    }

    /**
     * Returns a "deep copy" of this {@link SharedComponent}, provided that the contents are {@link Serializable}.
     * 
     * @return a "deep copy" of this {@link SharedComponent}.
     * 
     * @throws Exception
     *             Thrown when this operation cannot be completed.
     */
    public final SharedComponent copy() throws Exception {
        // The clone is a serialized deep copy, so every reachable field must be Serializable.
        final SharedComponent comp = (SharedComponent) clone();
        comp.copied();
        return comp;
    }
    
    /**
     * Hook run on the fresh copy after cloning, so subclasses can fix up state that deep copy does
     * not carry across.
     */
    protected void copied() throws Exception {
    }
    
    public Object clone() throws CloneNotSupportedException {
        try {
            return CopyUtil.deepCopy(this);
        } catch (Exception e) {
            CloneNotSupportedException ce = new CloneNotSupportedException();
            ce.initCause(e);
            throw ce;
        }
    }
}
