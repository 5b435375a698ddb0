/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.gui.core;

class Status$1 {
}
