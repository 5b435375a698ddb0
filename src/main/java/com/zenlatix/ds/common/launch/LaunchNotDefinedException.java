/*
 * Checked LaunchException for a launch that is not defined; its message wraps the given text in
 * brackets, so "x" becomes "[x]".
 */
package com.zenlatix.ds.common.launch;

public class LaunchNotDefinedException extends LaunchException {

    private static final long serialVersionUID = 6478813137943102191L;

    public LaunchNotDefinedException( String msg ) { super( "[" + msg + "]" ); }

}
