/*
 * Stand-in for com.jidesoft.pane.CollapsiblePane of the commercial JIDE Components (not in
 * jide-oss). A titled panel whose content pane is shown or hidden by clicking the title bar
 * (or its expand button). Children go into getContentPane(), and remove(Component) takes
 * them out of it again.
 */
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class CollapsiblePane extends JPanel {

    /** Style constants of the real class: a tree-like style and a plain separator style. */
    public static final int TREE_STYLE = 1;

    public static final int PLAIN_STYLE = 2;

    public static final int DROPDOWN_STYLE = 0;

    private final JLabel titleLabel = new JLabel();

    private final JLabel expandLabel = new JLabel();

    private final JPanel contentPane = new JPanel();

    private int style = DROPDOWN_STYLE;

    private boolean showExpandButton = true;

    private boolean collapsed;

    public CollapsiblePane() {
        this(null);
    }

    public CollapsiblePane(String title) {
        super(new BorderLayout());
        titleLabel.setText(title);
        Font font = UIManager.getFont("CollapsiblePane.titleFont"); //$NON-NLS-1$
        titleLabel.setFont((font != null ? font : titleLabel.getFont()).deriveFont(Font.BOLD));
        JPanel titlePane = new JPanel(new BorderLayout());
        titlePane.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY),
                BorderFactory.createEmptyBorder(2, 4, 2, 4)));
        titlePane.add(titleLabel, BorderLayout.CENTER);
        titlePane.add(expandLabel, BorderLayout.EAST);
        titlePane.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                setCollapsed(!isCollapsed());
            }
        });
        contentPane.setLayout(new BorderLayout());
        add(titlePane, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);
        updateExpandLabel();
    }

    public Container getContentPane() {
        return contentPane;
    }

    public void remove(Component comp) {
        if (comp.getParent() == contentPane) {
            contentPane.remove(comp);
        } else {
            super.remove(comp);
        }
    }

    public String getTitle() {
        return titleLabel.getText();
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    public void setStyle(int style) {
        // Only stored; unlike JIDE, where the style picks how the pane is painted, nothing drawn
        // changes.
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setShowExpandButton(boolean showExpandButton) {
        this.showExpandButton = showExpandButton;
        updateExpandLabel();
    }

    public boolean isShowExpandButton() {
        return showExpandButton;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        if (this.collapsed == collapsed) {
            return;
        }
        this.collapsed = collapsed;
        contentPane.setVisible(!collapsed);
        updateExpandLabel();
        revalidate();
        repaint();
    }

    public Dimension getMaximumSize() {
        // Keeps a pane in a vertical box from stretching beyond its content.
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }

    private void updateExpandLabel() {
        expandLabel.setText(showExpandButton ? (collapsed ? "\u25bc" : "\u25b2") : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
}
