/*
 * Exception subtype that passes its ScriptComponent to the ScriptComponentException constructor
 * and defines nothing more.
 */
package com.zenlatix.ds.script.model;

public class ComponentNotDefinedException extends ScriptComponentException {

    private static final long serialVersionUID = -5555371668809476951L;

    public ComponentNotDefinedException(ScriptComponent component) {
        super(component);
    }
}
