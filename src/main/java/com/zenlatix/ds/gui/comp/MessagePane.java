/*
 * A bordered panel that shows a title with a type-specific icon above a wrapped, read-only
 * message, with an optional link button below. The constructor checks the type and builds the
 * label and text area. It then stores the action and adds an InnerPanel, which lays out those
 * three fields, so they must be assigned before the panel is created. setMessage swaps the text
 * and notifies ResizableComponentListeners held in JComponent's listenerList, because wrapped text
 * can change the needed height. main shows two sample panes in a frame.
 */
package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.plaf.zenlatix.GUIUtil;
import com.jidesoft.icons.IconsFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

/**
 * 詳細情報を出力するためのコンポーネント。
 * 
 */
public class MessagePane extends JComponent implements ResizableComponent {

    /** ヘルプのタイプ */
    public static final int TYPE_WORD_HELP = 0;

    /** 設定の説明のタイプ */
    public static final int TYPE_SETTING_RESULT_MESSAGE = 1;
    
    /** 警告のタイプ */
    public static final int TYPE_WARNING_MESSAGE = 2;

    /**
     * Icon file names indexed by the type constants (help 0, setting result 1, warning 2); the
     * order must match those constants, and the files are loaded relative to MessagePane's class.
     */
    private static final String[] filePaths = {
        "help.png",
        "property.png",
        "warning.png",
    };

    private JLabel titleLabel;
    private JTextArea messageArea;

    /**
     * May be null, in which case InnerPanel builds no link row.
     */
    private Action detailLinkAction;

    /**
     * MessagePaneのコンストラクタ
     * @param type ヘルプのタイプ
     * @param title タイトル部分に出力する文字列
     * @param message メッセージ部分に出力する文字列
     */
    public MessagePane(int type, String title, String message) {
        this(type, title, message, null);
    }

    /**
     * MessagePaneのコンストラクタ
     * @param type ヘルプのタイプ
     * @param title タイトル部分に出力する文字列
     * @param message メッセージ部分に出力する文字列
     * @param detailLinkAction 詳細リンクのアクション
     */
    public MessagePane(int type, String title, String message, Action detailLinkAction) {

        // Allowing only 0 to 2 keeps the filePaths[type] lookup below inside the array.
        Assert.isTrue((TYPE_WORD_HELP <= type) && (type <= TYPE_WARNING_MESSAGE), "Type");
        Assert.notNull(title, "Title");
        Assert.notNull(message, "Message");

        this.titleLabel = new JLabel(
            title,
            IconsFactory.getImageIcon(MessagePane.class, filePaths[type]),
            SwingConstants.LEADING);

        this.messageArea = new JTextArea(message);
        // Uses the look and feel's "control" colour so the text area blends into the surrounding
        // panel.
        messageArea.setBackground(UIManager.getColor("control"));
        messageArea.setEditable(false);
        // Word wrapping makes long messages grow downward instead of widening the pane.
        messageArea.setLineWrap(true);
        messageArea.setWrapStyleWord(true);

        // Must be assigned before InnerPanel is constructed on the next lines, because its
        // constructor reads this field and both components.
        this.detailLinkAction = detailLinkAction;

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(new InnerPanel());
        // A 4 pixel strut under the bordered panel separates panes stacked in a vertical box.
        add(Box.createVerticalStrut(4));
    }

    private class InnerPanel extends JPanel {

        InnerPanel() {

            Color borderColor = UIManager.getColor("textText");

            setOpaque(false);
            setLayout(new BorderLayout());
            add("North", titleLabel);
            add("Center", messageArea);

            // The horizontal glue added before the button in an X_AXIS box pushes the link to the
            // right edge.
            if (detailLinkAction != null) {
                HyperLinkButton b = new HyperLinkButton(detailLinkAction);
                b.setAlignmentX(RIGHT_ALIGNMENT);

                JPanel p = new JPanel();
                p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
                p.add(Box.createHorizontalGlue());
                p.add(b);

                add("South", p);
            }

            // A one-pixel line in the "textText" colour around a 3 pixel inner margin.
            setBorder(new CompoundBorder(
                BorderFactory.createLineBorder(borderColor),
                BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        }
    }

    /**
     * メッセージを設定する。
     * @param newMessage メッセージ
     */
    public void setMessage(String newMessage) {
        messageArea.setText(newMessage);
        // Only message changes are announced; setTitle fires nothing. Listeners receive this pane
        // as the event source.
        fireResized(new ResizableComponentEvent(this));
    }

    /**
     * タイトルを設定する。
     * @param newTitle タイトル
     */
    public void setTitle(String newTitle) {
        titleLabel.setText(newTitle);
    }

    /**
     *  
     * @param bg 背景色
     * @see java.awt.Component#setBackground(java.awt.Color)
     */
    public void setBackground(Color bg) {
        super.setBackground(bg);
        // Forwarded because the text area otherwise keeps the "control" colour set in the
        // constructor.
        messageArea.setBackground(bg);
    }

    /**
     *  
     * @param listener リスナー
     * @see com.zenlatix.ds.gui.comp.ResizableComponent#addResizableComponentListener(com.zenlatix.ds.gui.comp.ResizableComponentListener)
     */
    public void addResizableComponentListener(ResizableComponentListener listener) {
        // Stored under ResizableComponentListener.class in the inherited listenerList, which
        // fireResized reads back by the same key.
        listenerList.add(ResizableComponentListener.class, listener);
    }

    /**
     *  
     * @param listener リスナー
     * @see com.zenlatix.ds.gui.comp.ResizableComponent#removeResizableComponentListener(com.zenlatix.ds.gui.comp.ResizableComponentListener)
     */
    public void removeResizableComponentListener(ResizableComponentListener listener) {
        listenerList.remove(ResizableComponentListener.class, listener);
    }

    private void fireResized(ResizableComponentEvent event) {

        // Listeners are called one after another, in array order, on the caller's thread.
        Object[] listeners = listenerList.getListeners(ResizableComponentListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ((ResizableComponentListener) listeners[i]).componentResized(event);
        }
    }

    /**
     * Demo entry point; the look and feel is installed before any component is created.
     */
    public static void main(String[] args) throws Exception {

        GUIUtil.setupLookAndFeel();

        JFrame frame = new JFrame("Message Panel Sample");
        Container contentPane = frame.getContentPane();
        contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
        contentPane.add(new JLabel("Help Message:"));
        contentPane.add(createHelpMessage());
        contentPane.add(new JLabel("Property Message:"));
        contentPane.add(createPropertyMessage());

        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setLocation(100, 100);
        frame.setVisible(true);
    }

    private static JComponent createHelpMessage() {
        String title = "プロジェクトとは？";
        String message = "プロジェクトとは、スクリプトを分類してまとめるものです。おりかえしてすとおりかえしてすとおりかえしてすとおりかえしてすとおりかえしてすとおりかえしてすと";
        return new MessagePane(TYPE_WORD_HELP, title, message);
    }

    private static JComponent createPropertyMessage() {
        String title = "上記設定の説明";
        String message = "2004/10/20 から 2010/10/20 までの間、1 日 1 回 10:00 に実行されます。";
        return new MessagePane(TYPE_SETTING_RESULT_MESSAGE, title, message);
    }
}
