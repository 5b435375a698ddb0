/*
 * Exception type that hands its ScriptComponent to the ScriptComponentException base and adds
 * nothing else.
 */
package com.zenlatix.ds.script.model;

public class ComponentIsDefinedException extends ScriptComponentException {

    private static final long serialVersionUID = -6455138232175534797L;

    public ComponentIsDefinedException(ScriptComponent component) {
        super(component);
    }
}
