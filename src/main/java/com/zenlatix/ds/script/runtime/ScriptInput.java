/*
 * Serializable holder for a script's input data as a raw Map, whose entries must themselves be
 * serializable for it to be serialized.
 */
package com.zenlatix.ds.script.runtime;

import java.io.Serializable;
import java.util.Map;

public class ScriptInput implements Serializable {
    private static final long serialVersionUID = -3975335011599424246L;

    private Map data;
    
    public Map getData() {
        return this.data;
    }
    
    public void setData(Map data) {
        this.data = data;
    }
}
