/*
 * Carries an operation's return value out through an exception, with the given name as its
 * message, readable later through getReturnValue.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

public class OperationSucceededAndRolledBackException extends Exception {
    private Object ret;

    public OperationSucceededAndRolledBackException(String name, Object ret) {
        super(name);
        this.ret = ret;
    }
    
    public Object getReturnValue() {
        return ret;
    }
}
