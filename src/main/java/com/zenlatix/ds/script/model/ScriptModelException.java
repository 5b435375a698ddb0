/*
 * Base exception of the script model that can carry the name of the component that caused it.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.script.ScriptException;

public class ScriptModelException extends ScriptException {

    private String _component;
    private static final long serialVersionUID = -6331718281169792454L;

    public ScriptModelException(String msg) {
        super(msg);
    }

    public ScriptModelException(Throwable t) {
        super(t);
    }

    public ScriptModelException(String msg, Throwable t) {
        super(msg, t);
    }
    
    public void setCauseComponent(String c) {
        _component = c;
    }
    
    /**
     * With cause component "Start1" and message "failed", this returns "[Start1] failed"; without
     * a component the message is unchanged.
     */
    @Override
    public String getMessage() {
        if (_component == null) {
            return super.getMessage();
        }
        
        return new StringBuilder().append('[').append(_component).append(']').append(' ').append(super.getMessage()).toString();
    }
}
