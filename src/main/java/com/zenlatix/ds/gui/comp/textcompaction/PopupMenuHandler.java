package com.zenlatix.ds.gui.comp.textcompaction;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * テキストコンポーネントにポップアップメニューを表示させるためのハンドラです。<br>
 * プラットフォームのポップアップトリガ(右クリックなど)でメニューをマウス位置に表示します。
 */
public class PopupMenuHandler extends MouseAdapter {

    private final JTextComponent textComponent;

    private final JPopupMenu popupMenu;

    /**
     * Reached only through installPopupMenu, which checks both arguments first.
     */
    private PopupMenuHandler(JTextComponent textComponent, JPopupMenu popupMenu) {
        this.textComponent = textComponent;
        this.popupMenu = popupMenu;
    }

    /**
     * テキストコンポーネントにポップアップメニューを設定します。
     * 
     * @param textComponent テキストコンポーネント
     * @param popupMenu ポップアップメニュー
     */
    public static void installPopupMenu(JTextComponent textComponent, JPopupMenu popupMenu) {
        Assert.notNull(textComponent, "textComponent"); //$NON-NLS-1$
        Assert.notNull(popupMenu, "popupMenu"); //$NON-NLS-1$
        // Each call adds one more listener, and nothing here removes it.
        textComponent.addMouseListener(new PopupMenuHandler(textComponent, popupMenu));
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /**
     * The menu is shown only for a popup-trigger event and only while the component is on screen,
     * because show needs the component's screen location.
     */
    private void showPopup(MouseEvent e) {
        // The trigger is pressed on some platforms and released on others.
        if (!e.isPopupTrigger() || !textComponent.isShowing()) {
            return;
        }
        // The menu's actions work on the text component, so it takes the focus first.
        textComponent.requestFocusInWindow();
        // The event coordinates are relative to textComponent, the only component this listener is
        // added to.
        popupMenu.show(textComponent, e.getX(), e.getY());
    }
}
