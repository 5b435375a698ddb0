/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

class AbstractStructuredDefTree$1 {
}
