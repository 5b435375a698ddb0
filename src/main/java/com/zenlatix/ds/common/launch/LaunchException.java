/*
 * Base checked exception for launch errors. One constructor builds a localized message from a
 * resource key, using the message and the exit status as arguments.
 */
package com.zenlatix.ds.common.launch;

public class LaunchException extends Exception {

	private static final long serialVersionUID = -8238515003628174516L;

	public LaunchException( String msg ) { super( msg ); }

	public LaunchException( String msg, int exitStatus ) {
		// The exit status is turned into a string so it can fill the message's second placeholder,
		// for example status 1 becomes "1".
		super( Messages.getString( "LaunchException.ERROR_MESSAGE", new String[] { msg, String.valueOf( exitStatus ) } ) );
	}

	public LaunchException( Throwable t ) { super( t ); }

	public LaunchException( String msg, Throwable t ) { super( msg, t ); }

}
