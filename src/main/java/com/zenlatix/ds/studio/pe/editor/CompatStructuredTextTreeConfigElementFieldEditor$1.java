/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.studio.pe.editor;

class CompatStructuredTextTreeConfigElementFieldEditor$1 {
}
