package com.zenlatix.ds.script.model;

/**
 * An exception that indicates that the script has some problems and cannot be
 * compiled.
 * 
 */
public class ScriptCompileException extends ScriptModelException
{

    /**
     * Verion UID.
     */
    private static final long serialVersionUID = -8384174954646552685L;

    /**
     * Constructs a ScriptCompileException.
     * 
     * @param t -
     *            The cause of this exception.
     */
    public ScriptCompileException(final Throwable t)
    {
        // The cause is passed to the superclass as is.
        super(t);
    }

}
