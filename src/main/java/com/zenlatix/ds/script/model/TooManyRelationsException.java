/*
 * Thrown when a component has more outgoing relations of one class than allowed; the relation
 * class name is added to the message.
 */
package com.zenlatix.ds.script.model;

public class TooManyRelationsException extends ScriptComponentException {

    private static final long serialVersionUID = 6693465045921697496L;

    public TooManyRelationsException(ScriptComponent c, Class type) {
        super(c, type.getName());
    }

}
