/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenlatix.ds.studio.common.explorer.dialogs;

class MoveConfDialog$1 {
}
