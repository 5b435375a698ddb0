/*
 * Static Swing helpers that end table cell edits, and recursively enable or disable component
 * trees while recolouring labels, text fields, lists and tables. They also collect all descendants
 * of a container, centre a component on the screen or an owner clamped to the screen, and make
 * Enter click a button. The colour constants are taken from throwaway components when the class
 * first loads. They therefore reflect the look and feel active at that moment, and setEnabled
 * restores them when enabling.
 */
package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public class SwingUtil {

    /**
     * Default colours captured from fresh components; setEnabled(…, true) puts these back.
     */
    private static final Color LABEL_FOREGROUND = new JLabel().getForeground();

    private static final Color TEXTFIELD_BACKGROUND =
        new JTextField().getBackground();

    private static final Color LIST_FOREGROUND =
        new JList().getForeground();

    private static final Color LIST_BACKGROUND =
        new JList().getBackground();

    private static final Color LIST_SELECTION_BACKGROUND =
        new JList().getSelectionBackground();

    /**
     * Panel background, used for every disabled colour, including as a disabled label's text
     * colour.
     */
    private static final Color DISABLED_BACKGROUND =
        new JPanel().getBackground();

    /**
     * JTableで現在編集中のセルがあれば編集を終了する。 <br>
     * セルの値が変化している場合は、新しい値で置き換えを行う。<br>
     * 
     * @param table 編集をやめるJTable
     */
    public static void stopEditing(JTable table) {

        Assert.notNull(table, "JTable");

        int row = table.getEditingRow();
        int column = table.getEditingColumn();

        // Either index being -1 means no cell is being edited, so the editor is left untouched.
        if (row == -1 || column == -1) {
            return;
        }

        TableCellEditor editor = table.getCellEditor();

        // A stop the editor refuses writes nothing; an accepted stop is written by the table
        // itself, so the value is written here only for an editor that did not tell the table.
        if (editor != null && editor.stopCellEditing() && table.isEditing()) {
            Object value = editor.getCellEditorValue();
            table.setValueAt(value, row, column);
        }
    }

    /**
     * 与えられたコンテナを使用しているすべてのJTableで現在編集中のセルがあれば編集を終了する。 <br>
     * 現在編集中のセルがある場合は、そのセルの値に変化があれば、新しい値に変更を行う。<br>
     * 
     * @param c 編集をやめるJTableが含まれるコンテナ
     * @see #stopEditing(JTable table)
     */
    public static void stopTableEditing(Container c) {

        Assert.notNull(c, "Container");

        // Depth-first search: a JTable is handled directly and its own children are not searched,
        // while any other Container is searched recursively.
        Component[] comps = c.getComponents();
        int length = comps.length;
        for (int i = 0; i < length; i++) {
            if (comps[i] instanceof JTable) {
                JTable table = (JTable) comps[i];
                SwingUtil.stopEditing(table);
            } else if (comps[i] instanceof Container) {
                Container container = (Container) comps[i];
                SwingUtil.stopTableEditing(container);
            }
        }
    }

    /**
     * コンポーネントを有効・無効にします。<br>
     * 子のコンポーネントもすべて再帰的に有効・無効を設定します。<br>
     * JLabelの場合は、文字色の設定し直しを行います。<br>
     * <li>無効：DISABLED_BACKGROUND の色</li><br>
     * JTextFieldの場合は、enableが有効な状態に変化したとき、保持しているBackgroundに設定します。<br>
     * 無効にした場合には、ディセーブルの背景色にします。<br>
     * JLIstの場合は、Backgroundの変更にあわせて、SelectionBackgroundも変更します。<br>
     * 
     * @param component 編集対象のコンポーネント
     * @param enabled true:有効、false:無効
     */
    public static void setEnabled(Component component, boolean enabled) {

        Assert.notNull(component, "Component");

        // 有効
        if (enabled) {

            component.setEnabled(true);

            // Only the first matching type is recoloured. A JTable, being a Container, then falls
            // through to the child recursion. Any other non-Container returns here because it has
            // no children.
            if (component instanceof JLabel) {
                ((JLabel) component).setForeground(LABEL_FOREGROUND);
            } else if (component instanceof JTextField) {
                ((JTextField) component).setBackground(TEXTFIELD_BACKGROUND);
            } else if (component instanceof JList) {
                ((JList) component).setBackground(LIST_BACKGROUND);
                ((JList) component).setSelectionBackground(LIST_SELECTION_BACKGROUND);
            } else if (component instanceof JTable) {
                JTable table = (JTable) component;
                // An active edit is ended before recolouring, and the result of stopCellEditing is
                // ignored.
                TableCellEditor editor = table.getCellEditor();
                if (editor != null) {
                    editor.stopCellEditing();
                }
                table.setBackground(LIST_BACKGROUND);
                table.setSelectionBackground(LIST_SELECTION_BACKGROUND);
            } else if (!(component instanceof Container)) {
                return;
            }
        }
        // 無効
        else {

            component.setEnabled(false);

            if (component instanceof JLabel) {
                ((JLabel) component).setForeground(DISABLED_BACKGROUND);
            } else if (component instanceof JTextField) {
                ((JTextField) component).setBackground(DISABLED_BACKGROUND);
            } else if (component instanceof JList) {
                ((JList) component).setBackground(DISABLED_BACKGROUND);
                ((JList) component).setSelectionBackground(DISABLED_BACKGROUND);
            } else if (component instanceof JTable) {
                JTable table = (JTable) component;
                TableCellEditor editor = table.getCellEditor();
                if (editor != null) {
                    editor.stopCellEditing();
                }
                table.setBackground(DISABLED_BACKGROUND);
                table.setSelectionBackground(DISABLED_BACKGROUND);
            } else if (!(component instanceof Container)) {
                return;
            }
        }

        // 再帰呼び出し
        Component[] comps = ((Container) component).getComponents();
        int length = comps.length;
        for (int i = 0; i < length; i++) {
            SwingUtil.setEnabled(comps[i], enabled);
        }
    }

    /**
     * containerのすべての子コンポーネントを取得し、配列にして返す。 <br>
     * 
     * @param container すべての子コンポーネントを取得したいコンテナ
     * @return containerの子すべてのコンポーネント
     */
    public static Component[] getAllChildren(Container container) {

        // Preorder collection in which each child is followed at once by its descendants. For a
        // panel holding [A containing B, C] the result is [A, B, C]. The container itself is
        // excluded, and an empty container yields an empty array.
        List<Component> componentList = new ArrayList<Component>();
        Component[] componentArray;
        Component[] components = container.getComponents();

        for (Component component : components) {
            componentList.add(component);
            if (component instanceof Container) {
                componentArray = getAllChildren((Container) component);
                for (Component aComponentArray : componentArray) {
                    componentList.add(aComponentArray);
                }
            }
        }
        return componentList.toArray(new Component[0]);
    }

    /**
     * カレントスクリーンの中央にコンポーネントの位置を移動する。 <br>
     * 
     * @param c 中央に位置を移動したいコンポーネント
     */
    public static void toCenter(Component c) {

        // Uses the component's toolkit screen size with no clamping; a 400 by 300 component on a
        // 1920 by 1080 screen lands at (760, 390), and one larger than the screen gets negative
        // coordinates.
        Dimension screenSize = c.getToolkit().getScreenSize();

        c
            .setLocation(new Point(screenSize.width / 2 - c.getWidth() / 2, screenSize.height / 2
                - c.getHeight() / 2));
    }

    /**
     * ownerを基準に中央にコンポーネントの位置を移動する。 <br>
     * コンポーネントがはみ出す場合は、はみ出すぎりぎりまで移動する。<br>
     * 
     * @param owner 基準にするコンポーネント
     * @param c 中央に位置を移動したいコンポーネント
     */
    public static void toCenter(Component owner, Component c) {

        // The owner's location is used as returned, so this centres correctly only when that
        // location is already in screen coordinates. Example: a 1920 wide screen, owner at x 1700
        // and 400 wide, c 300 wide gives x = 1700 + 200 - 150 = 1750; since 1750 + 300 > 1920, x
        // becomes 1620.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int cw = c.getWidth();
        int ch = c.getHeight();

        int ow = owner.getSize().width;
        int oh = owner.getSize().height;

        int ox = owner.getLocation().x;
        int oy = owner.getLocation().y;

        int x = ox + ow / 2 - cw / 2;
        int y = oy + oh / 2 - ch / 2;

        int sw = screenSize.width;
        int sh = screenSize.height;

        // cの右端が画面右はみ出し
        if (x + cw > sw) {
            x = sw - cw;
        }

        // cの下端が画面下はみ出し
        if (y + ch > sh) {
            y = sh - ch;
        }

        // cの左端が画面左はみ出し
        if (x < 0) {
            // Left and top clamps run after right and bottom, so a component larger than the
            // screen ends at 0 on that axis.
            x = 0;
        }

        // cの上端が画面上はみ出し
        if (y < 0) {
            y = 0;
        }

        c.setLocation(new Point(x, y));

    }

    /**
     * ownerを基準に中央にDialogの位置を移動する。 <br>
     * Dialogがはみ出す場合は、はみ出すぎりぎりまで移動する。<br>
     * 
     * @param owner 基準にするコンポーネント
     * @param d 中央に位置を移動したいダイアログ
     */
    public static void toCenter(Component owner, Dialog d) {

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        int cw = d.getWidth();
        int ch = d.getHeight();

        int ow = owner.getSize().width;
        int oh = owner.getSize().height;

        Point ol = owner.getLocation();

        // For an owner that is not a Window, the location is passed through convertPointToScreen
        // with the owner before centring; a Window's location is used unchanged.
        if (!(owner instanceof Window)) {
            SwingUtilities.convertPointToScreen(ol, owner);
        }

        int ox = ol.x;
        int oy = ol.y;

        int x = ox + ow / 2 - cw / 2;
        int y = oy + oh / 2 - ch / 2;

        int sw = screenSize.width;
        int sh = screenSize.height;

        // Dialogの右端が画面右はみ出し
        if (x + cw > sw) {
            x = sw - cw;
        }

        // Dialogの下端が画面下はみ出し
        if (y + ch > sh) {
            y = sh - ch;
        }

        // Dialogの左端が画面左はみ出し
        if (x < 0) {
            x = 0;
        }

        // Dialogの上端が画面上はみ出し
        if (y < 0) {
            y = 0;
        }

        d.setLocation(new Point(x, y));

    }
    
    /**
     * エンターキーによるボタンクリックを実現する。
     */
    public static void addEnterKeyListener(final JButton b) {
        b.addKeyListener(
            new KeyAdapter() {
               public void keyPressed(KeyEvent e) {
                   // doClick fires the button's listeners as a mouse click would. Key events reach
                   // this listener only while the button has keyboard focus.
                   if (KeyEvent.VK_ENTER == e.getKeyCode()) {
                       b.doClick();
                   }
               } 
            }
        );
    }
        
}
