/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.zenlatix.ds.gui.comp.actioncombo;

class ActionComboPopup$1 {
}
