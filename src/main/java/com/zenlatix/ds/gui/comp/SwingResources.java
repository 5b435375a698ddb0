/*
 * Button captions read once at class load: OK, Cancel, Yes and No from the UIManager's OptionPane
 * keys, and Apply from Messages. Being static finals, they keep those first values even if the
 * look and feel changes later.
 */
package com.zenlatix.ds.gui.comp;

import javax.swing.UIManager;

public class SwingResources {

        /** 「OK」ボタンのテキスト */
    public static final String OK_BUTTON_TEXT =
        (String) UIManager.get("OptionPane.okButtonText");

        /** 「キャンセル」ボタンのテキスト */
    public static final String CANCEL_BUTTON_TEXT =
        (String) UIManager.get("OptionPane.cancelButtonText");

    /** 「はい」ボタンのテキスト */
    public static final String YES_BUTTON_TEXT =
        (String) UIManager.get("OptionPane.yesButtonText");

    /** 「いいえ」ボタンのテキスト */
    public static final String NO_BUTTON_TEXT =
        (String) UIManager.get("OptionPane.noButtonText");

    /** 「適用」ボタンのテキスト */
    public static final String APPLY_BUTTON_TEXT =
        Messages.getString("SwingResources.Apply");

}
