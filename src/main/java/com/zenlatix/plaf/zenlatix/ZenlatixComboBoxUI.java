/*
 * Swing calls createUI through the ComboBoxUI entry that ZenlatixLookAndFeel registers, and each
 * call returns a new instance, one per combo box.
 */
package com.zenlatix.plaf.zenlatix;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * Zenlatix Look and Feelのコンボボックスです。<br>
 * Metalのコンボボックスを基にしており、サブクラスはポップアップ({@link #createPopup()})を差し替えられます。
 */
public class ZenlatixComboBoxUI extends MetalComboBoxUI {

    public static ComponentUI createUI(JComponent c) {
        return new ZenlatixComboBoxUI();
    }
}
