/*
 * Releases data held by a script: one execute clears all of the script's values, the other clears
 * the data of each component named among the values of the targets map.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.script.ScriptException;

import java.util.Iterator;
import java.util.Map;

public final class RuntimeFree extends RuntimeBusinessComponent {

    private static final long serialVersionUID = -1389177912212841868L;

    public RuntimeFree(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }
    
    public void execute(RuntimeContext context) throws ScriptException {
        getScript().clearValues();
    }
    
    public void execute(Map targets, RuntimeContext context) 
        throws ScriptException {
        Iterator i = targets.values().iterator();
        while (i.hasNext()) {
            // Only the map's values are used as component names and its keys are ignored; a
            // non-String value fails the cast.
            String name = (String) i.next();
            
            RuntimeComponent c = getScript().getComponent(name);
            // Names with no matching component are skipped rather than failing.
            if (c == null) {
                continue;
            }
            c.clearData();
        }
    }
   
}
