/*
 * Holds settings for a RuntimeFree step: an all flag, which defaults to true, and an optional list
 * of target strings. Targets are stored in a nested attributes group under keys target_0, target_1
 * and so on. When all is set, no execution arguments are passed. Otherwise the targets become a
 * map keyed by their index.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.script.runtime.RuntimeFree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FreeComponent runs <code>RuntimeFree</code> for all or the selected targets.
 */
public class FreeComponent extends BusinessComponent {

    private static final long serialVersionUID = 3840120960940330893L;

    private static final String KEY_ALL = "all";
    private static final String KEY_TARGETS = "targets";
    private static final String KEY_TARGET_PREFIX = "target_";

    FreeComponent() {
    }

    FreeComponent(Script script, Memento memento) throws ScriptModelException {
        super(script, memento);
    }

    public boolean isAll() {
        // Defaults to true, so a component that was never configured applies to all targets.
        return getBaseAttributes().getBoolean(KEY_ALL, true);
    }

    public void setAll(boolean all) {
        getBaseAttributes().setBoolean(KEY_ALL, all);
    }
    
    public String[] getTargets() {
        Attributes targetsAttr = getBaseAttributes().getAttributes(KEY_TARGETS);
        
        List list = new ArrayList();
        // Reads target_0, target_1 and so on until a key returns null, so the list ends at the
        // first missing index.
        for (int i = 0;; i++) {
            String target = targetsAttr.getString(KEY_TARGET_PREFIX + i);
            if (target == null) {
                break;
            }
            list.add(target);
        }
        return (String[]) list.toArray(new String[0]);
    }
    
    public void setTargets(String[] targets) {
        // Clears the group first so that entries left from a longer previous list are removed. A
        // null argument leaves the group cleared.
        getBaseAttributes().setNull(KEY_TARGETS);
        if (targets == null) {
            return;
        }
        Attributes targetsAttr = getBaseAttributes().getAttributes(KEY_TARGETS);
        for (int i = 0; i < targets.length; i++) {
            targetsAttr.setString(KEY_TARGET_PREFIX + i, targets[i]);
        }
    }
    
    /**
     * @see com.zenlatix.ds.script.model.BusinessComponent#getRuntimeClass()
     */
    String getRuntimeClass() {
        return RuntimeFree.class.getName();
    }

    /**
     * @see com.zenlatix.ds.script.model.Executable#getExecutionArgs()
     */
    public Argument[] getExecutionArgs() {
        // Returns null rather than an empty array to signal no execution arguments, as Executable
        // requires.
        if (isAll()) {
            return null;
        }
        return new Argument[]{
                new Argument(Argument.TYPE_MAP, getTargetsMap())
        };
    }

    private Map getTargetsMap() {
        Map map = new HashMap();
        String[] args = getTargets();
        if (args!=null) {
            for(int i=0;i<args.length;i++){
                // Example: targets {a, b} give the map {"0": a, "1": b}, with each value wrapped
                // as a string Argument.
                map.put(String.valueOf(i), new Argument(Argument.TYPE_STRING, args[i]));
            }
        }
        return map;
    }
}
