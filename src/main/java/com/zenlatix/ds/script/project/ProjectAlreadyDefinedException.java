/*
 * A project exception type that carries only a message.
 */
package com.zenlatix.ds.script.project;

public class ProjectAlreadyDefinedException extends ProjectException {

    private static final long serialVersionUID = 8263505125562106886L;

    public ProjectAlreadyDefinedException(String msg) {
        super(msg);
    }

}
