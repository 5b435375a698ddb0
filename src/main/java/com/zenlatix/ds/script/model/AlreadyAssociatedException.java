/*
 * Exception type that wraps a Relation by handing it to the ScriptComponentException constructor;
 * it adds nothing else.
 */
package com.zenlatix.ds.script.model;

public class AlreadyAssociatedException extends ScriptComponentException {

    private static final long serialVersionUID = 7614952997129124041L;

    public AlreadyAssociatedException(Relation relation) {
        super(relation);
    }
}
