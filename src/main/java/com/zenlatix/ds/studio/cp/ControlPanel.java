/*
 * Builds the studio's control panel window: a left column with the panel title, a description and
 * a hover area, and a scrollable white grid with one toggle button per control panel tool found in
 * the studio action map. Hovering a button copies its action's name and long description into the
 * hover area, and leaving the button clears them. Whenever the scroll pane is resized, the grid's
 * preferred size is recomputed from the viewport size, so the fixed-size buttons wrap into as many
 * columns as fit. Below 450 pixels of width the left column is dropped, and it comes back once the
 * width is restored. F1 opens the control panel help.
 */
package com.zenlatix.ds.studio.cp;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.studio.ControlPanelTool;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.help.HelpCommand;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

/**
 * ControlPanel is a class that displays each tool with its name and short 
 * description in control panel.
 */
public class ControlPanel extends StudioInternalFrame {

    private static final String HELP_ACTION = "help";
    /**
     * Fixed size of every tool button; ToolsPanel's grid math and block scroll increments are
     * derived from it.
     */
    private static final Dimension buttonSize = new Dimension(250, 65);

    /**
     * Kept as fields because recalculatePreferredSize reads the viewport size and resizes the grid
     * after construction.
     */
    private JScrollPane scrollPane;
    private ToolsPanel toolsPanel;

    private JLabel toolNameLabel;
    /**
     * toolNameLabel and toolDescArea are written by each button's mouse listener on enter and
     * exit.
     */
    private JTextArea toolDescArea;

    public ControlPanel(StudioManager studioManager) {
        super(studioManager, ResourceManager.getString(Res.CONTROLPANEL_TITLE),
                true, true, true, true);
        initGUI();
    }

    private void initGUI() {
        // Binds F1 to HelpAction through the frame's own action and input maps.
        getActionMap().put(HELP_ACTION, new HelpAction());
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), HELP_ACTION);

        JPanel leftPanel = createLeftPanel();
        JScrollPane toolsPane = createToolsPane();

        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(leftPanel, BorderLayout.WEST);
        contentPane.add(toolsPane, BorderLayout.CENTER);
        contentPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                int width = contentPane.getSize().width;
                // For example, shrinking to 440 wide removes the left panel, which leaves
                // toolsPane as the only and therefore first component.
                if (width < 450) {
                    contentPane.remove(leftPanel);
                }
                // left panel was removed earlier; restore it once there is room again
                if (width >= 450 && contentPane.getComponent(0).equals(toolsPane)) {
                    // Rebuilding from scratch puts the left panel back in the WEST slot; while the
                    // left panel is present it is component 0, so this branch does nothing on
                    // ordinary resizes.
                    contentPane.removeAll();
                    contentPane.add(leftPanel, BorderLayout.WEST);
                    contentPane.add(toolsPane, BorderLayout.CENTER);
                }
            }
        });

        setSize(490, 400);
        // Sizes the grid once before any resize event; if the viewport has no width yet,
        // ToolsPanel falls back to a single column.
        recalculatePreferredSize();
    }

    private JPanel createLeftPanel() {
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(200, 450));
        panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(createTitlePanel());
        panel.add(new JSeparator(JSeparator.HORIZONTAL));
        panel.add(createToolDescPanel());
        return panel;
    }

    private JPanel createTitlePanel() {
        JLabel titleLabel = new JLabel(ResourceManager.getString(Res.CONTROLPANEL_TITLE), ResourceManager.getControlPanelIcon(), JLabel.LEFT);
        titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));

        // The description string takes the product abbreviation as its only argument.
        MultilineLabel descLabel = new MultilineLabel(ResourceManager.getString(Res.CONTROLPANEL_DESC, LocalSystem.getProductionAbbreviation()));

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.add(titleLabel, BorderLayout.NORTH);
        panel.add(descLabel, BorderLayout.CENTER);
        return panel;
    }

    private JPanel createToolDescPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        // A single space rather than an empty string keeps the label's text height in the layout;
        // mouseExited restores the same text.
        toolNameLabel = new JLabel(" ");

        toolDescArea = new JTextArea();
        toolDescArea.setEditable(false);
        toolDescArea.setLineWrap(true);
        toolDescArea.setWrapStyleWord(true);
        // Matching the panel background makes the read-only area look like plain text.
        toolDescArea.setBackground(panel.getBackground());

        panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        panel.setPreferredSize(new Dimension(175, 175));
        panel.setMinimumSize(new Dimension(175, 175));
        // Equal preferred, minimum and maximum sizes stop the vertical BoxLayout from stretching
        // this block.
        panel.setMaximumSize(new Dimension(175, 175));

        panel.add(toolNameLabel, BorderLayout.NORTH);
        panel.add(toolDescArea, BorderLayout.CENTER);
        return panel;
    }

    private JScrollPane createToolsPane() {
        toolsPanel = new ToolsPanel();
        toolsPanel.setBackground(Color.WHITE);

        ActionMap am = studioManager.getStudioActionMap();
        // Only actions that are ControlPanelTool instances become buttons; other studio actions
        // are skipped.
        Object[] keys = am.allKeys();
        for (int i = 0; i < keys.length; i++) {
            Action action = am.get(keys[i]);
            if (action instanceof ControlPanelTool) {
                // Under the standalone license a tool must also report itself available in
                // standalone; under any other license every tool is added.
                if (isStandalone()) {
                    ControlPanelTool cpTool = (ControlPanelTool) action;
                    if (cpTool.isAvailableInStandalone()) {
                        CPToolButton button = new CPToolButton(action);
                        toolsPanel.addToolButton(button);
                    }

                } else {
                    CPToolButton button = new CPToolButton(action);
                    toolsPanel.addToolButton(button);
                }
            }
        }

        scrollPane = new JScrollPane(toolsPanel);
        scrollPane.getViewport().setBackground(Color.WHITE);
        scrollPane.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        // Each resize of the scroll pane recomputes how many button columns fit.
        scrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                recalculatePreferredSize();
            }
        });
        return scrollPane;
    }

    private void recalculatePreferredSize() {
        Dimension viewportSize = scrollPane.getViewport().getSize();
        toolsPanel.recalculatePreferredSize(viewportSize);
    }

    private boolean isStandalone() {
        int licenseType = studioManager.getStudioContext().getLicensePackageType();
        // package type 2 is the standalone license
        return licenseType == 2;
    }

    /**
     * ToolsPanel provide name and short description of each tool.
     * This class implements methods to use javax.swing.Scrollable.
     */
    private class ToolsPanel extends JPanel implements Scrollable {
        private int hgap = 5;
        private int vgap = 5;
        /**
         * Its size is the button count used in the grid math.
         */
        private List toolButtonList = new ArrayList();
        /**
         * The group makes the toggle buttons mutually exclusive, so at most one stays selected.
         */
        private ButtonGroup buttonGroup = new ButtonGroup();

        private Dimension preferredScrollableViewportSize;

        ToolsPanel() {
            setLayout(new FlowLayout(FlowLayout.LEFT, hgap, vgap));
        }

        void addToolButton(JToggleButton button) {
            toolButtonList.add(button);
            buttonGroup.add(button);
            add(button);
        }

        void recalculatePreferredSize(Dimension viewportSize) {
            // Each cell is a button plus a gap on both sides: 250 + 2*5 = 260 wide and 65 + 2*5 =
            // 75 high.
            int buttonWidth = buttonSize.width + hgap * 2;
            int buttonHeight = buttonSize.height + vgap * 2;

            // For a 600-wide viewport, 600 / 260 gives 2 columns and a preferred width of 520; a
            // viewport narrower than 260 gives 0, which is forced up to 1.
            int hCount = viewportSize.width / buttonWidth;
            if (hCount == 0) {
                hCount = 1;
            }
            int prefWidth = buttonWidth * hCount;

            int buttonCount = toolButtonList.size();
            // Rows round up: 5 buttons in 2 columns give 2 full rows plus one for the remainder,
            // so 3 rows and a height of 225.
            int vCount = buttonCount / hCount;
            if (buttonCount % hCount != 0) {
                vCount++;
            }
            int prefHeight = buttonHeight * vCount;

            // A width that is a whole number of cells makes the left-aligned FlowLayout wrap after
            // hCount buttons; revalidate lets the scroll pane pick up the new size.
            setPreferredSize(new Dimension(prefWidth, prefHeight));
            revalidate();
        }

        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        /**
         * A block scroll moves by one button width or height; the return of 50 covers any other
         * orientation value.
         */
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            switch (orientation) {
                case javax.swing.SwingConstants.HORIZONTAL:
                    return buttonSize.width;
                case javax.swing.SwingConstants.VERTICAL:
                    return buttonSize.height;
            }
            return 50;
        }

        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 10;
        }

        /**
         * Neither dimension tracks the viewport, so the computed preferred size is kept and scroll
         * bars appear when the grid is larger than the view.
         */
        public boolean getScrollableTracksViewportHeight() {
            return false;
        }

        public boolean getScrollableTracksViewportWidth() {
            return false;
        }
    } // ToolsPanel

    /**
     * Colour of the dotted outline drawn around a button under the mouse.
     */
    private static final Color focusColor = new Color(85, 115, 170);

    /**
     * CPToolButton is a button that provides name and short description of each tool
     * and also support rollover.
     */
    private class CPToolButton extends JToggleButton {

        CPToolButton(Action action) {
            super(action);
            initGUI();
            addListener();
        }

        /**
         * Paints the normal button first, then overlays the outline only while the model reports
         * rollover, which initGUI enables.
         */
        public void paint(Graphics g) {
            super.paint(g);

            ButtonModel model = getModel();
            if (model.isRollover()) {
                int width = getWidth();
                int height = getHeight();

                g.setColor(focusColor);
                drawDashedRect(g, 0, 0, width, height);
            }
        }

        /**
         * Sets every other pixel along the four edges; for a 250 by 65 button the top and bottom
         * rows get x = 0, 2, ..., 248 and the sides get y = 0, 2, ..., 64.
         */
        private void drawDashedRect(Graphics g, int x, int y, int width, int height) {
            for (int vx = x; vx < x + width; vx = vx + 2) {
                g.fillRect(vx, y, 1, 1);
                g.fillRect(vx, y + height - 1, 1, 1);
            }
            for (int vy = y; vy < y + height; vy = vy + 2) {
                g.fillRect(x, vy, 1, 1);
                g.fillRect(x + width - 1, vy, 1, 1);
            }
        }

        private void initGUI() {
            setBackground(Color.WHITE);
            setHorizontalAlignment(SwingConstants.LEFT);
            setVerticalTextPosition(SwingConstants.CENTER);
            setPreferredSize(buttonSize);
            setRolloverEnabled(true);
            // The white line border matches the background, so the button shows no visible frame
            // until the rollover outline is painted.
            setBorder(new CompoundBorder(new LineBorder(Color.WHITE), new EmptyBorder(5, 5, 5, 5)));
        }

        private void addListener() {
            addMouseListener(new MouseAdapter() {
                public void mouseEntered(MouseEvent e) {
                    // Copies the hovered tool's NAME and LONG_DESCRIPTION into the left panel; the
                    // casts assume both values are strings.
                    Action action = getAction();
                    String name = (String) action.getValue(Action.NAME);
                    String desc = (String) action.getValue(Action.LONG_DESCRIPTION);
                    toolNameLabel.setText(name);
                    toolDescArea.setText(desc);
                }

                public void mouseExited(MouseEvent e) {
                    toolNameLabel.setText(" ");
                    toolDescArea.setText(null);
                }
            });
        }
    } // CPToolButton

    private class HelpAction extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Opens help at the control panel content id, the same id that ControlPanelLauncher
            // reports.
            studioManager.launch("Help", new HelpCommand("studio.control_panel", false));
        }
    } // HelpAction

} // ControlPanel
