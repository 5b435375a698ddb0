/*
 * Checked exception thrown when every id in the range is issued.
 */
package com.zenlatix.ds.kernel.modules.cm.database;

public class TooManyIDException extends Exception {
	private static final long serialVersionUID = 4100128602723715682L;

}
