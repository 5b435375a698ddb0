/*
 * Small button that never takes focus and falls back to "..." when its action gives no text and no
 * icon.
 */
package com.zenlatix.ds.gui.comp;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * セルエディタなどの横に置く小さなボタンです。<br>
 * 設定されたアクションに名前もアイコンもない場合は「...」を表示します。
 */
public class ActionButton extends JButton {

    private static final String DEFAULT_TEXT = "..."; //$NON-NLS-1$

    public ActionButton() {
        super(DEFAULT_TEXT);
        setMargin(new Insets(0, 2, 0, 2));
        setFocusable(false);
    }

    protected void configurePropertiesFromAction(Action a) {
        super.configurePropertiesFromAction(a);
        // Runs after the superclass copies the action's name and icon, so an empty label is
        // replaced only when there is no icon either.
        if ((getText() == null || getText().length() == 0) && getIcon() == null) {
            setText(DEFAULT_TEXT);
        }
    }
}
