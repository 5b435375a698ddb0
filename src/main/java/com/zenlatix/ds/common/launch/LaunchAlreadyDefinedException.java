/*
 * Checked LaunchException for a launch that is already defined; its message wraps the given text
 * in brackets, so "x" becomes "[x]".
 */
package com.zenlatix.ds.common.launch;

public class LaunchAlreadyDefinedException extends LaunchException {

    private static final long serialVersionUID = 3023021125196876666L;

    public LaunchAlreadyDefinedException( String msg ) { super( "[" + msg + "]" ); }

}
