/*
 * Shows an error message beside the look and feel's error icon with an OK button. When a throwable
 * is given and details are requested, it also offers a toggle that reveals the stack trace in a
 * scrollable text area with Select All and Copy on right click. ButtonPanel swaps its toggle and
 * calls colleagueChanged, which adds or removes DetailPanel in the content pane's center and
 * repacks the window. init turns Swing modality on. All three size getters cap their result at
 * maxWidth by maxHeight, 800 by 400 unless changed.
 */
package com.zenlatix.ds.gui.comp.dialog;

import com.zenlatix.ds.gui.comp.SwingResources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class ErrorDialog extends XDialog {

    private final String MES_DETAIL =
        Messages.getString("ExceptionNotificationDialog.Detail");

    /**
     * Reads the same key as MES_DETAIL, so the show button and the detail border title carry the
     * same text.
     */
    private final String MES_SHOW_DETAIL_BUTTON_TEXT =
        Messages.getString("ExceptionNotificationDialog.Detail");

    private final String MES_HIDE_DETAIL_BUTTON_TEXT =
        Messages.getString("ExceptionNotificationDialog.HideDetail");

    private final String MES_SELECT_ALL_TEXT =
        Messages.getString("ExceptionNotificationDialog.SelectAll");
    
    private final String MES_COPY =
        Messages.getString("ExceptionNotificationDialog.Copy");

    /**
     * Bounds for the three size getters; the setters accept any value of zero or more, and nothing
     * repacks when they change.
     */
    private int maxWidth = 800;
    private int maxHeight = 400;

    /**
     * Only selects the refresh path in colleagueChanged; init stores it but always turns Swing
     * modality on.
     */
    private boolean modal = false;

    /**
     * Keeps the caller's request even when the throwable is null; init then clears only its local
     * copy, so no toggle button exists to reach colleagueChanged.
     */
    protected boolean showDetails;

    private String okButtonText = SwingResources.OK_BUTTON_TEXT;

    /**
     * Assigned from getContentPane in every constructor before init, which lays out all panels
     * through it.
     */
    protected Container pane;
    protected ButtonPanel buttonPanel = null;
    protected DetailPanel detailPanel = null;

    public ErrorDialog(Dialog owner, String title, String msg, Throwable e,
                       boolean showDetails) {
        this(owner, title, msg, e, showDetails, false);
    }

    public ErrorDialog(Dialog owner, String title, String msg, Throwable e,
                       boolean showDetails, boolean modal) {

        // XDialog keeps this Dialog as the owner component for centering and hands its nearest
        // Frame ancestor, if any, to JDialog.
        super(owner, title);

        pane = getContentPane();

        init(msg, e, showDetails, modal);
    }

    public ErrorDialog(Frame owner, String title, String msg, Throwable e,
                       boolean showDetails) {

        this(owner, title, msg, e, showDetails, false);
    }

    public ErrorDialog(Frame owner, String title, String msg, Throwable e,
                       boolean showDetails, boolean modal) {

        super(owner, title);

        pane = getContentPane();

        init(msg, e, showDetails, modal);
    }

    public ErrorDialog(Component owner, String title, String msg, Throwable e,
                       boolean showDetails) {

        this(owner, title, msg, e, showDetails, false);
    }

    public ErrorDialog(Component owner, String title, String msg, Throwable e,
                       boolean showDetails, boolean modal) {

        super(owner, title);

        pane = getContentPane();

        init(msg, e, showDetails, modal);
    }

    /**
     * Builds the message panel at the north and the button panel at the south; the detail panel is
     * created here but stays out of the pane until the user asks for it, so pack sizes the
     * collapsed layout.
     */
    private void init(final String msg, final Throwable e,
                      boolean showDetails, boolean modal) {

        this.showDetails = showDetails;

        // Without a throwable there is no trace to show, so neither the show button nor the detail
        // panel is built.
        if(e == null) {
            showDetails = false;
        }

        pane.setLayout(new BorderLayout());
        pane.add(new MessagePanel(msg), BorderLayout.NORTH);

        buttonPanel = new ButtonPanel(showDetails);

        if(showDetails) {
            detailPanel = new DetailPanel(createDetail(e));
        }

        pane.add(buttonPanel, BorderLayout.SOUTH);

        pack();

        this.modal = modal;

        setModal(true);
    }

    /**
     * Captures printStackTrace output in memory; the flush is needed because PrintWriter buffers,
     * and without it the returned string could be cut short. Bytes are written and read with the
     * platform default charset.
     */
    private String createDetail(Throwable e) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final PrintWriter writer = new PrintWriter(os);

        e.printStackTrace(writer);

        writer.flush();

        return os.toString();
    }

    /**
     * Rejects false with UnsupportedOperationException; true passes straight through to JDialog.
     */
    public void setModal(boolean flag) {
        if(!flag) {
            throw new UnsupportedOperationException
                ("imodal dialog is not supported.");
        }

        super.setModal(flag);
    }

    /**
     * Negative bounds throw; zero is accepted and caps that dimension at zero in all three size
     * getters.
     */
    public void setMaxWidth(int width) {
        if(width < 0) {
            throw new IllegalArgumentException("width = " + width);
        }

        maxWidth = width;
    }
    
    public void setMaxHeight(int height) {
        if(height < 0) {
            throw new IllegalArgumentException("height = " + height);
        }

        maxHeight = height;
    }

    /**
     * Takes the smaller of the inherited size and the bound per dimension; with the defaults an
     * inherited 1200 by 300 becomes 800 by 300.
     */
    public Dimension getPreferredSize() {
        final Dimension superPreferredSize = super.getPreferredSize();

        int superWidth  = superPreferredSize.width;
        int superHeight = superPreferredSize.height;

        final int width  = Math.min(superWidth, maxWidth);
        final int height = Math.min(superHeight, maxHeight);

        return new Dimension(width, height);
    }

    public Dimension getMinimumSize() {
        final Dimension superMinimumSize = super.getMinimumSize();

        int superWidth  = superMinimumSize.width;
        int superHeight = superMinimumSize.height;

        final int width  = Math.min(superWidth, maxWidth);
        final int height = Math.min(superHeight, maxHeight);

        return new Dimension(width, height);
    }

    public Dimension getMaximumSize() {
        final Dimension superMaximumSize = super.getMaximumSize();

        int superWidth  = superMaximumSize.width;
        int superHeight = superMaximumSize.height;

        final int width  = Math.min(superWidth, maxWidth);
        final int height = Math.min(superHeight, maxHeight);

        return new Dimension(width, height);
    }

    /**
     * Reacts only to ButtonPanel and only when details were requested; the detail panel is placed
     * in or taken out of CENTER according to isShowingDetails.
     */
    protected void colleagueChanged(Object o) {

        if(o == buttonPanel) {
            if(!showDetails) {
                return;
            }

            // In this path the window stays visible: layout is redone, pack resizes it and
            // moveToCenter re-centers it on its owner or the screen.
            if(modal) {
                if(buttonPanel.isShowingDetails()) {
                    pane.add(detailPanel, BorderLayout.CENTER);
                } else {
                    pane.remove(detailPanel);
                }

                validate();
                pack();

                moveToCenter();

                repaint();

            } else {
                if(buttonPanel.isShowingDetails()) {
                    pane.add(detailPanel, BorderLayout.CENTER);
                } else {
                    pane.remove(detailPanel);
                }

                // Here the window is hidden and shown again around the repack; both calls go
                // through XDialog, so hiding fires the dispose listeners and showing routes
                // through XDialogUtil once more.
                setVisible(false);

                validate();
                pack();

                setVisible(true);

                repaint();
            }
        }
    }

    /**
     * Lays out icon and message in a row with 20-pixel struts at the edges and glue on both sides,
     * so the pair stays centered in a wider dialog.
     */
    private class MessagePanel extends JPanel {

        private final String message;

        public MessagePanel(String message) {

            this.message = message;

            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            add(Box.createHorizontalStrut(20));
            add(Box.createHorizontalGlue());
            add(createIconPanel());
            add(Box.createHorizontalStrut(10));
            add(createMessagePanel());
            add(Box.createHorizontalGlue());
            add(Box.createHorizontalStrut(20));
        }

        private JPanel createIconPanel() {

            final JPanel panel = new JPanel();
            // Vertical glue above and below centers the icon against the message height.
            final JLabel iconLabel =
                new JLabel(UIManager.getIcon("OptionPane.errorIcon"));

            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            panel.add(Box.createVerticalGlue());
            panel.add(iconLabel);
            panel.add(Box.createVerticalGlue());

            return panel;
        }

        private JPanel createMessagePanel() {

            // Reports 25 pixels more preferred height than its layout needs, leaving room under
            // the message text.
            final JPanel panel = new JPanel() {
                    public Dimension getPreferredSize() {
                        Dimension prefSize = super.getPreferredSize();

                        return new Dimension(prefSize.width,
                                             prefSize.height + 25);
                    }
                };

            panel.setLayout(new GridLayout(1, 1));

            final JTextArea msgTextArea = new JTextArea(message);

            // The disabled text area is read-only and takes no focus; copying the panel's colors
            // keeps the text from showing in the disabled style.
            msgTextArea.setBackground(panel.getBackground());
            msgTextArea.setDisabledTextColor(panel.getForeground());
            msgTextArea.setEnabled(false);

            final JScrollPane scrollPane = new JScrollPane(msgTextArea);

            scrollPane.setBorder(new EmptyBorder(10, 0, 0, 0));

            // A null or blank message leaves this panel empty, so only the icon shows, though the
            // extra 25 pixels of height still apply.
            if(message != null && !message.trim().equals("")) {
                panel.add(scrollPane);
            }

            return panel;
        }

    }

    /**
     * Once details are enabled, exactly one of the show and hide buttons is present at a time,
     * each replacing the other when pressed.
     */
    protected class ButtonPanel extends JPanel {

        private boolean showingDetails = false;

        private JButton okButton = new JButton(okButtonText);
        private JButton showDetailButton =
            new JButton(MES_SHOW_DETAIL_BUTTON_TEXT);

        private JButton hideDetailButton =
            new JButton(MES_HIDE_DETAIL_BUTTON_TEXT);

        ButtonPanel(boolean showDetail) {

            // Every button handles its action and also a raw Enter key press, so Enter triggers
            // whichever button has focus.
            okButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        ok();
                    }
                });

            okButton.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent event) {
                        if(event.getKeyCode() == KeyEvent.VK_ENTER) {
                            ok();
                        }
                    }
                });

            showDetailButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        showDetails();
                    }
                });

            showDetailButton.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent event) {
                        if(event.getKeyCode() == KeyEvent.VK_ENTER) {
                            showDetails();
                        }
                    }
                });

            hideDetailButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        hideDetails();
                    }
                });

            hideDetailButton.addKeyListener(new KeyAdapter() {
                    public void keyPressed(KeyEvent event) {
                        if(event.getKeyCode() == KeyEvent.VK_ENTER) {
                            hideDetails();
                        }
                    }
                });

            add(okButton);

            if(showDetail) {
                add(showDetailButton);
            }
        }

        boolean isShowingDetails() {
            return showingDetails;
        }

        /**
         * Disposing fires XDialog's dispose listeners, which also closes an internal frame showing
         * this dialog.
         */
        private void ok() {
            ErrorDialog.this.dispose();
        }

        /**
         * The flag is set and the buttons swapped before colleagueChanged, which reads
         * isShowingDetails to decide between adding and removing the detail panel.
         */
        private void showDetails() {
            showingDetails = true;

            remove(showDetailButton);
            add(hideDetailButton);

            validate();
            repaint();

            colleagueChanged(this);
        }

        private void hideDetails() {
            showingDetails = false;

            remove(hideDetailButton);
            add(showDetailButton);

            validate();
            repaint();

            colleagueChanged(this);
        }
    }

    /**
     * The single-cell GridLayout lets the scroll pane fill whatever center space the dialog gives
     * it.
     */
    private class DetailPanel extends JPanel {

        DetailPanel(String detail) {
            setLayout(new GridLayout(1, 1));

            add(new JScrollPane(new DetailTextArea(detail)));

            setBorder(new TitledBorder(MES_DETAIL));
        }
    }

    /**
     * Read-only but selectable, so the user can pick part of the trace for the right-click menu's
     * Copy.
     */
    private class DetailTextArea extends JTextArea {

        DetailTextArea(String detail) {
            super(detail);

            setEditable(false);

            addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        // The modifiers must equal the right-button mask exactly, so a right click
                        // with Shift or Ctrl held opens no menu; the menu is built anew on each
                        // click.
                        if(e.getModifiers() == InputEvent.BUTTON3_MASK) {
                            final JMenuItem selectAllItem =
                                new JMenuItem(MES_SELECT_ALL_TEXT);
                            selectAllItem.addActionListener
                                (new ActionListener() {
                                public void actionPerformed(ActionEvent evt) {
                                    DetailTextArea.this.requestFocus();
                                    DetailTextArea.this.selectAll();
                                }
                            });

                            final JMenuItem copyItem =
                                    new JMenuItem(MES_COPY);
                            copyItem.addActionListener
                                (new ActionListener() {
                                    public void actionPerformed(ActionEvent evt) {
                                        // Copies only the current selection, not the whole trace.
                                        String str = DetailTextArea.this
                                                .getSelectedText();
                                        setSystemClipboard(str);
                                    }
                                });

                            final JPopupMenu menu = new JPopupMenu();

                            menu.add(selectAllItem);
                            menu.add(copyItem);

                            menu.show(
                                DetailTextArea.this, e.getX(), e.getY());
                        }
                    }
                });
        }
        
        private void setSystemClipboard(String str) {
            StringSelection ss = new StringSelection(str);
            ClipboardOwner clipboardOwner = new ClipboardOwner(){
                public void lostOwnership(Clipboard clipboard,
                                          Transferable contents) {
                }
            };
            Toolkit.getDefaultToolkit().getSystemClipboard()
                    .setContents(ss,clipboardOwner);
        }

    }

    /**
     * No desktop is registered here, so each sample opens as a modal native dialog and the next
     * appears only after the previous one closes: a one-line message, a multi-line one and a
     * single very long line.
     */
    public static void main(String[] args) {
        new ErrorDialog(((Frame) null), "test",
                        "message", new RuntimeException(), true).show();
        
        new ErrorDialog(((Frame) null), "test",
                        "message\na\nb\nc\nd", new RuntimeException(), true).show();        

        new ErrorDialog(((Frame) null), "test",
                        "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaabbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb",
                        new RuntimeException(), true).show();        

    }

}
