/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

class StructuredGroupTable$1 {
}
