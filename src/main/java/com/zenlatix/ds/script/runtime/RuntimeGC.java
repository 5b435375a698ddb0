/*
 * Script component that loads the SystemManager proxy from the context and asks it to run garbage
 * collection, logging a fine-level message first.
 */
package com.zenlatix.ds.script.runtime;

import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.script.ScriptException;

public final class RuntimeGC extends RuntimeBusinessComponent {
    
    private static final long serialVersionUID = 4309673107951704074L;

    public RuntimeGC(RuntimeScript script, String id, String name) {
        super(script, id, name);
    }
    
    public void execute(RuntimeContext context) throws ScriptException {
        // The proxy is loaded again on every execute rather than kept in a field.
        SystemManager manager = 
            (SystemManager)context.loadProxy(SystemManager.class);
        
        context.finfo(Messages.getString("RuntimeGC.EXECUTING"));

        manager.runGC();
    }
    
}
