/*
 * Declares an empty package-private class with no members.
 */
package com.zenlatix.ds.studio.fo.editor;

class OpenOversizedFileConfDialog$1 {
}
