/*
 * ScriptModelException subtype built from a component name, which goes straight to the base
 * constructor.
 */
package com.zenlatix.ds.script.model;

public class ComponentNotFoundException extends ScriptModelException {

    private static final long serialVersionUID = 1280317915474210371L;

    public ComponentNotFoundException(String name) {
        super(name);
    }
}
