/*
 * Checked exception type that adds no fields or behaviour of its own to Exception.
 */
package com.zenlatix.ds.studio.pe;

public class DialogResponseException extends Exception {

}
