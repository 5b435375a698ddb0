/*
 * The exception for project operations, a ScriptException subtype whose constructors pass a
 * message, a cause or both straight to the superclass.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.common.script.ScriptException;

/**
 * プロジェクト操作で発生する例外。
 */
public class ProjectException extends ScriptException {

    private static final long serialVersionUID = 8475713238479864166L;

    public ProjectException(String msg) {
        super(msg);
    }

    public ProjectException(Throwable t) {
        super(t);
    }

    public ProjectException(String msg, Throwable t) {
        super(msg, t);
    }

}
