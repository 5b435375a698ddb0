/*
 * Exception carrying the offending ScriptComponent, passed unchanged to the
 * ScriptComponentException constructor; it adds no fields or behavior.
 */
package com.zenlatix.ds.script.model;

public class ComponentAlreadyDefinedException extends ScriptComponentException {

    private static final long serialVersionUID = 4329838214836611589L;

    public ComponentAlreadyDefinedException(ScriptComponent component) {
        super(component);
    }
}
