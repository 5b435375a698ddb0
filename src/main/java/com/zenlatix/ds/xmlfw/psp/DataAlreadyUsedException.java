/*
 * Checked exception with no members of its own, thrown when rows were already consumed.
 */
package com.zenlatix.ds.xmlfw.psp;

public class DataAlreadyUsedException extends Exception {
}
