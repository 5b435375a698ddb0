/*
 * At init it resolves the script class named by the entry's ID using the entry's class loader, so
 * init must run before loadScript. Each loadScript call then creates a fresh instance, copies the
 * entry's metadata and project onto it and runs its init hook with the context.
 */
package com.zenlatix.ds.script.runtime;

import java.util.Map;

public class RuntimeScriptEntry extends RuntimeEntry {

    private Class targetClass;

    public RuntimeScriptEntry(RuntimeProject project, ClassLoader cl) {
        super(project, cl);
    }

    @Override
	public void init(Map env) throws Exception {
        targetClass = Class.forName(getID(), true, getClassLoader());
    }

    public RuntimeScript loadScript(RuntimeContext context) throws Exception {
        RuntimeScript script = (RuntimeScript) targetClass.newInstance();
        script.setName(getName());
        script.setVersion(getVersion());
        script.setDescription(getDescription());
        script.setProject(getProject());
        script.init(context);
        return script;
    }
}
