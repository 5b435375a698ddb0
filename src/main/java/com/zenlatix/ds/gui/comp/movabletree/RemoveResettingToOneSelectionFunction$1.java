/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.zenlatix.ds.gui.comp.movabletree;

class RemoveResettingToOneSelectionFunction$1 {}
