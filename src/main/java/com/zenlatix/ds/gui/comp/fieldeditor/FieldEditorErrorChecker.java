/*
 * Shows a small borderless popup window at an editor component's bottom-right corner, holding an
 * icon and the message of the field's error or warning status. Focus gained on the focus component
 * opens the popup, and so does mouse movement over the component while it has focus and no popup
 * exists. Focus loss, moving the mouse on the popup outside the component, hiding the ancestor
 * window or frame, or closing the internal frame disposes the popup. One shared listener on the
 * ancestor JInternalFrame and Window moves the popup when they move or resize. The panel and icon
 * label are built once and reused, while the message label and the JWindow are replaced as needed.
 */
package com.zenlatix.ds.gui.comp.fieldeditor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.GUIIcons;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Status;
import com.zenlatix.ds.gui.core.model.field.Field;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * UIフィードバック用クラス。
 */
public class FieldEditorErrorChecker implements Disposable {
    /**
     * Anchor for the popup: its screen position and size place the window, and its bounds decide
     * when mouse movement on the popup hides it.
     */
    private final Component component;
    /**
     * Its focus gain shows the popup and its focus loss hides it; it may be a different component
     * from the anchor.
     */
    private final Component focusComponent;
    /**
     * Status severity and message are read afresh on each show, so the popup always reflects the
     * current status.
     */
    private final Field field;
    /**
     * One instance serves the internal frame and the window, so it can be found by identity and
     * removed again.
     */
    private final FrameAndWindowComponentListener frameAndWindowComponentListener = new FrameAndWindowComponentListener();

    private final MouseMotionListener mouseMotionOnComponentListener = new MouseMotionOnComponentListener();

    private final MouseMotionListener mouseMotionOnMessageWindowListener = new MouseOnMessageWindowListener();

    /**
     * A java.util.Timer runs its tasks on its own background thread, not on the Swing event
     * dispatch thread.
     */
    private Timer timer;
    /**
     * Reused by every popup: the icon label sits in grid cell (1,1) and the message label in cell
     * (2,1) is swapped on each show.
     */
    private JPanel panel;
    private JLabel iconLabel = new JLabel();
    private JComponent messageLabel;
    /**
     * hideMessageWindow sets this to null; both null and invisible make the next show build a new
     * window.
     */
    private JWindow messageWindow = new JWindow();
    private final List<JWindow> showingWindowList = new ArrayList<JWindow>();

    /**
     * Pixel width, measured in the icon label's font, above which the message goes into a wrapping
     * text area instead of a one-line label.
     */
    private static final int MESSAGE_WIDTH_TO_WRAP = 200;

    /**
     * コンストラクタ。
     * 
     * @param component
     * @param focusComponent
     * @param field
     */
    public FieldEditorErrorChecker(Component component, Component focusComponent, Field field) {
        Assert.notNull(component, "Component");
        Assert.notNull(field, "Field");
        this.component = component;
        this.focusComponent = focusComponent;
        this.field = field;
        // The thread name carries the component class and field id, which tells the timers of
        // different editors apart.
        timer = new Timer("FieldEditorErrorChecker Timer for " + component.getClass() + ", id=" + field.getId());

        this.component.addMouseMotionListener(mouseMotionOnComponentListener);

        // コンポーネントを明示的に指定
        this.focusComponent.addFocusListener(new FocusListenerImpl());

        panel = new JPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.BLACK),
                BorderFactory.createEmptyBorder(2, 2, 2, 2)));
        GridBagLayout layout = new GridBagLayout();
        panel.setLayout(layout);
        GridBagConstraints constraint = new GridBagConstraints();
        constraint.weightx = 1;
        constraint.gridx = 1;
        constraint.gridy = 1;
        panel.add(iconLabel, constraint);
    }

    /**
     * Returns the error icon for ERROR, the warning icon for WARNING, and null for every other
     * severity, including OK.
     */
    public Icon getMessageIcon() {
        if (field.getStatus().getSeverity() == Status.ERROR) {
            return GUIIcons.getErrorIcon();
        } else if (field.getStatus().getSeverity() == Status.WARNING) {
            return GUIIcons.getWarningIcon();
        }
        return null;
    }

    private void clearParentComponentListeners() {
        JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, component);
        if (frame != null) {
            FrameAndWindowComponentListener[] listeners = frame
                    .getListeners(FrameAndWindowComponentListener.class);
            for (FrameAndWindowComponentListener listener : listeners) {
                if (listener == frameAndWindowComponentListener) {
                    frame.removeComponentListener(listener);
                    frame.removeInternalFrameListener(listener);
                }
            }
        }
        // Only the listener instance owned by this checker is removed; other component listeners
        // on the window stay.
        Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, component);
        if (window != null) {
            ComponentListener[] listeners = window.getComponentListeners();
            for (ComponentListener listener : listeners) {
                if (listener == frameAndWindowComponentListener) {
                    window.removeComponentListener(listener);
                }
            }
        }
    }

    /**
     * Registers the shared listener on the nearest ancestor internal frame, for component and
     * internal-frame events, and on the nearest window.
     */
    private void setupParentComponentListener() {
        // Detaching first keeps repeated shows from stacking the shared listener on the same
        // window.
        clearParentComponentListeners();
        JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, component);
        if (frame != null) {
            frame.addInternalFrameListener(frameAndWindowComponentListener);
            frame.addComponentListener(frameAndWindowComponentListener);
        }
        Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, component);
        if (window != null) {
            window.addComponentListener(frameAndWindowComponentListener);
        }
    }

    /**
     * ErrorまたはWarningのMessageを表示する。 自動で始まったmessage表示ではtoFrontしない。
     */
    public void showMessageWindow() {
        showMessageWindow(false);
    }

    /**
     * ErrorまたはWarningのMessageを表示する。
     * 
     */
    public void showMessageWindow(boolean toFront) {
        // Component.getLocationOnScreen, used for positioning, throws when the component is not
        // showing, so nothing is done then.
        if (!component.isShowing()) {
            return;
        }
        // An OK status shows nothing, which also keeps getMessageIcon non-null for the positioning
        // below.
        if (field.getStatus().getSeverity() == Status.OK) {
            return;
        }
        String message = field.getStatus().getMessage();
        // Example: a message measuring 150 pixels gets a JLabel, while one measuring 260 pixels
        // gets the wrapping 25-column text area.
        int width = iconLabel.getFontMetrics(iconLabel.getFont()).stringWidth(message);
        JComponent newMessageLabel = width > MESSAGE_WIDTH_TO_WRAP ? createWrappedLabel(message)
                : createLabel(message);
        // The previous label is removed so cell (2,1) holds only one message.
        if (messageLabel != null) {
            panel.remove(messageLabel);
        }
        messageLabel = newMessageLabel;

        GridBagConstraints constraint = new GridBagConstraints();
        constraint.gridx = 2;
        constraint.gridy = 1;
        constraint.gridheight = 2;
        panel.add(messageLabel, constraint);

        Icon icon = getMessageIcon();
        iconLabel.setIcon(icon);

        Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, component);
        // A new window is built when none exists, the current one is not visible, or the component
        // now lives in a different window than the popup's owner; otherwise the window is reused
        // and only re-laid out.
        if (messageWindow == null || !messageWindow.isVisible() || window != messageWindow.getParent()) {
            setupParentComponentListener();
            // Without an ancestor window an ownerless JWindow is used.
            messageWindow = window == null ? new JWindow() : new JWindow(window);
            // Adding the shared panel to the new content pane takes it out of any earlier window,
            // since a Swing component has only one parent.
            messageWindow.getContentPane().add(panel);
            messageWindow.addMouseMotionListener(mouseMotionOnMessageWindowListener);
        }

        updateMessageWindowLocation();
        messageWindow.pack();
        // The window is sized to the panel's preferred size after pack, so the popup exactly fits
        // the icon and message.
        messageWindow.setSize(panel.getPreferredSize());
        messageWindow.setVisible(true);
        // A cancelled Timer cannot schedule again, so any pending raise is dropped and a fresh
        // timer raises the window after 500 milliseconds.
        if (toFront) {
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    // The timer thread checks for null because a hide may have cleared the window
                    // during the delay.
                    if (messageWindow != null) {
                        messageWindow.toFront();
                    }
                }
            }, 500);
        }
    }

    private JComponent createLabel(String message) {
        JLabel label = new JLabel();
        label.setText(message);
        return label;
    }

    /**
     * Not editable and not focusable, so clicking the text does not move focus off the editor;
     * setWrapStyleWord(false) breaks lines at any character.
     */
    private JComponent createWrappedLabel(String message) {
        JTextArea label = new JTextArea();
        label.setText(message);
        label.setEditable(false);
        label.setLineWrap(true);
        label.setWrapStyleWord(false);
        label.setColumns(25);
        // Uses the look-and-feel "control" color so the text area looks like a plain label.
        label.setBackground(UIManager.getColor("control"));
        label.setFocusable(false);
        return label;
    }

    /**
     * Hiding disposes the window and showing builds a new one, so icon, text and size follow the
     * current status; an OK status leaves the popup hidden.
     */
    public void updateMessage() {
        hideMessageWindow();
        showMessageWindow();
    }

    /**
     * Example: a 120x20 component at screen (100,50) with a 16x16 icon puts the popup's top-left
     * at (204,54), over the icon drawn in the editor's corner.
     */
    public void updateMessageWindowLocation() {
        if (!component.isShowing()) {
            return;
        }

        if (messageWindow != null) {
            Point location = component.getLocationOnScreen();
            location.x += component.getWidth() - getMessageIcon().getIconWidth();
            location.y += component.getHeight() - getMessageIcon().getIconHeight();

            messageWindow.setLocation(location);
        }
    }

    /**
     * The field is cleared before dispose, so the timer task and mouse listeners see null and the
     * next show builds a new window.
     */
    public void hideMessageWindow() {
        JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, component);
        Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, component);

        if (frame != null) {
            frame.removeComponentListener(frameAndWindowComponentListener);
        }
        if (window != null) {
            window.removeComponentListener(frameAndWindowComponentListener);
        }

        if (this.messageWindow != null) {
            Window messageWindow = this.messageWindow;
            this.messageWindow = null;
            messageWindow.dispose();
        }
    }

    public void dispose() {
        // Timer.cancel lets the timer's background thread end once any running task finishes.
        timer.cancel();
    }

    /**
     * Lets the popup reopen on mouse movement after a mouse-driven hide, as long as the component
     * still has focus.
     */
    private class MouseMotionOnComponentListener extends MouseMotionAdapter {
        /** {@inheritDoc} */
        @Override
        public void mouseMoved(MouseEvent e) {
            // 入力コンポーネントにフォーカスが当たっている場合だけ表示する
            if (component.hasFocus() && messageWindow == null) {
                showMessageWindow();
            }
        }
    }

    private class MouseOnMessageWindowListener extends MouseMotionAdapter {
        /** {@inheritDoc} */
        @Override
        public void mouseMoved(MouseEvent e) {
            if (messageWindow == null) {
                Res.gui().warn("messageWindow is null.");
            } else {
                // The point is converted to component coordinates; since the popup overlaps the
                // component's corner, movement over that overlap keeps it, and movement beyond
                // hides it.
                Point p = SwingUtilities.convertPoint(messageWindow, e.getPoint(), component);
                if (!component.contains(p)) {
                    hideMessageWindow();
                }
            }
        }
    }

    private class FrameAndWindowComponentListener extends InternalFrameAdapter implements ComponentListener {
        public void componentMoved(ComponentEvent e) {
            updateMessageWindowLocation();
        }

        public void componentResized(ComponentEvent e) {
            updateMessageWindowLocation();
        }

        /**
         * Becoming shown needs no action; the popup appears again on the next focus or mouse
         * event.
         */
        public void componentShown(ComponentEvent e) {
        }

        public void componentHidden(ComponentEvent e) {
            // A hidden ancestor takes the popup with it.
            hideMessageWindow();
        }

        @Override
        public void internalFrameClosed(InternalFrameEvent e) {
            hideMessageWindow();
        }
    }

    private class FocusListenerImpl implements FocusListener {

        /**
         * Focus gain uses the show without delayed toFront.
         */
        public void focusGained(FocusEvent e) {
            showMessageWindow();
        }

        public void focusLost(FocusEvent e) {
            hideMessageWindow();
        }
    }

}
