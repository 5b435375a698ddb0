/*
 * Reads and writes condition settings in an Attributes object supplied by its owner. BranchFlow
 * and ConditionalLoopFlow each pass their own base attributes, so changes made here show up in the
 * owning relation. Each getter and setter maps to one key.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.memento.Attributes;

import java.io.Serializable;
import java.util.Properties;

class ConditionalImpl implements Conditional, Serializable {

    private static final long serialVersionUID = -4326492895490104818L;
    private static final String KEY_MODEL = "model";
    private static final String KEY_ARGS = "args";
    private static final String KEY_IMPLEMENTATION = "implementation";
    /**
     * The constructor keeps the reference it receives without copying or checking it.
     */
    private final Attributes attr;

    public ConditionalImpl(Attributes attr) {
        this.attr = attr;
    }

    public String getModel() {
        return attr.getString(KEY_MODEL);
    }

    public void setModel(String newModel) {
        attr.setString(KEY_MODEL, newModel);
    }

    public Properties getArgs() {
        return attr.getProperties(KEY_ARGS);
    }

    public void setArgs(Properties args) {
        attr.setProperties(KEY_ARGS, args);
    }

    public String getImplementation() {
        return attr.getString(KEY_IMPLEMENTATION);
    }

    public void setImplementation(String newImplementation) {
        attr.setString(KEY_IMPLEMENTATION, newImplementation);
    }
}
