package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Graphics;
import java.awt.event.InputEvent;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * メニューやメニューアイテムの作成に便利なユーティリティクラス.
 * 
 */
public class MenuFactory {

    /**
     * メニューの文字列およびニモニックより JMenu を作成します.
     * 
     * @param label メニューのラベル
     * @param menonic メニューのニモニック
     * @return JMenu のインスタンス
     */
    public static JMenu createJMenu(String label, int menonic) {

        // Label must be neither null nor blank; the mnemonic is not checked.
        Assert.notNullNorBlank(label, "Label");
        
        JMenu menu = new JMenu(label);
        menu.setMnemonic(menonic);

        return menu;
    }

    /**
     * メニューの文字列およびニモニック文字列から JMenu を作成します.
     * 
     * @param label メニューのラベル
     * @param mnemonic メニューのニモニック
     * @return JMenu のインスタンス
     */
    public static JMenu createJMenu(String label, String mnemonic) {
        Assert.notNullNorBlank(label, "Label");
        Assert.notNullNorBlank(mnemonic, "Mnemonic");
        // Only the first character is used; "File" gives mnemonic 'F'.
        Assert.notLessThan(1, mnemonic.length(), "MnemonicLength");
        
        char c = Character.toUpperCase(mnemonic.charAt(0));
        // The char widens to int and takes the int overload, so the character code is used as the
        // key code.
        return createJMenu(label, c);
    }
    
    /**
     * Action からメニューアイテムを作成します.
     * Action が保持する enabled の情報は paint の度に取得して JMenuItem に
     * 設定します。よって、メニューアイテムは、Action の enabled を基にした状態となります。
     * 
     * @param action Action を実装クラスのインスタンス
     * @return Action のインスタンスを設定した JMenuItem のインスタンス
     */
    public static JMenuItem createJMenuItem(final Action action) {

        Assert.notNull(action, "Action");
        // Synchronization is on by default, so the enabled state follows the Action on each paint.
        return createJMenuItem(action, true);
    }
    /**
     * Action からメニューアイテムを作成します.
     * 
     * @param   action                  Action を実装クラスのインスタンス
     * @param   enableSynchronization   Action と同期を取る場合 true を指定
     *                                    Action の enabled の情報を paint の度に取得して JMenuItem に設定します
     *                                  同期を取らない場合 false を指定
     * @return Action のインスタンスを設定した JMenuItem のインスタンス
     */
    public static JMenuItem createJMenuItem(final Action action, final boolean enableSynchronization) {

        Assert.notNull(action, "Action");
            
        // Anonymous subclass so the Action's enabled state can be read just before each paint.
        JMenuItem item = new JMenuItem(action) {

            public void paint(Graphics g) {
                
                if (enableSynchronization) {
                    // paint のたびに Action の enabled を取得して反映する
                    setEnabled(action.isEnabled());
                }
                super.paint(g);
            }
        };

        return item;
    }
    
    /**
     * メニューアイテムを文字列およびニモニックより作成します.
     * 
     * @param label メニューアイテムのラベル
     * @param menonic メニューアイテムのニモニック
     * @return JMenuItem のインスタンス
     */
    public static JMenuItem createJMenuItem(String label, int menonic) {
        
        Assert.notNullNorBlank(label, "Label");
        
        JMenuItem item = new JMenuItem(label);
        item.setMnemonic(menonic);
        return item;
    }

    /**
     * メニューアイテムを文字列およびニモニック文字列より作成します.
     * 
     * @param label メニューアイテムのラベル
     * @param mnemonic メニューアイテムのニモニック
     * @return JMenuItem のインスタンス
     */
    public static JMenuItem createJMenuItem(String label, String mnemonic) {
        
        Assert.notNullNorBlank(label, "Label");
        Assert.notNullNorBlank(mnemonic, "Mnemonic");
        Assert.notLessThan(1, mnemonic.length(), "MnemonicLength");
        
        char c = Character.toUpperCase(mnemonic.charAt(0));
        return createJMenuItem(label, c);
    }
    
    /**
     * メニューアイテムを文字列、ニモニック、アクセラレータより作成します.
     * 
     * @param label メニューアイテムのラベル
     * @param menonic メニューアイテムのニモニック
     * @param accelerator メニューアイテムのアクセラレータ
     * @return JMenuItem のインスタンス
     */
    public static JMenuItem createJMenuItem(String label, int menonic, int accelerator) {

        Assert.notNullNorBlank(label, "Label");

        JMenuItem item = createJMenuItem(label, menonic);
        // The accelerator is always combined with Ctrl.
        KeyStroke s = KeyStroke.getKeyStroke(accelerator, InputEvent.CTRL_MASK);
        item.setAccelerator(s);

        return item;
    }

    /**
     * メニューアイテムを文字列、ニモニック文字列、アクセラレータ文字列より作成します.
     * 
     * @param label メニューアイテムのラベル
     * @param mnemonic メニューアイテムのニモニック
     * @param accelerator メニューアイテムのアクセラレータ
     * @return JMenuItem のインスタンス
     */
    public static JMenuItem createJMenuItem(
        String label, String mnemonic, String accelerator) {
        
        Assert.notNullNorBlank(label, "Label");
        Assert.notNullNorBlank(mnemonic, "Mnemonic");
        Assert.notLessThan(1, mnemonic.length(), "MnemonicLength");
        Assert.notNullNorBlank(accelerator, "Accelerator");
        Assert.notLessThan(1, accelerator.length(), "AcceleratorLength");
        
        char mnemonicChar = Character.toUpperCase(mnemonic.charAt(0));
        char acceleratorChar = Character.toUpperCase(accelerator.charAt(0));
        // Both chars widen to int and take the int overload, so the first accelerator character
        // becomes a Ctrl key code.
        return createJMenuItem(label, mnemonicChar, acceleratorChar);
    }
}
