package com.zenlatix.ds.script.project;

/**
 * Exception to indicate the ScriptRunnerContainer creation failed.
 * 
 */
public class ScriptRunnerContainerLoadFailedException extends ProjectException {
    /**
     * Serialized form identifier; change it only when the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = -8072228002134522292L;

    public ScriptRunnerContainerLoadFailedException(Throwable t) {
        super(t);
    }
}
