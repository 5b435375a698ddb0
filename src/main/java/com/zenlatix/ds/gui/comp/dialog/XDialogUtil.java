/*
 * Displays an XDialog either natively or by moving its content pane into a DataSpiderInternalFrame
 * on the desktop registered in DesktopContextManager. Modeless dialogs get a standalone frame at
 * the dialog's location. Modal ones get a frame built with the owner's or the selected internal
 * frame as parent, or, when neither exists, a standalone frame plus a nested event loop that holds
 * the caller until it closes. The frame mirrors the dialog's title, resizability, later size
 * changes and key bindings, and is disposed whenever the dialog is hidden or disposed.
 */
package com.zenlatix.ds.gui.comp.dialog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingUtil;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuComponent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

class XDialogUtil {
    
    /**
     * Off the event dispatch thread the call is only logged at debug level and proceeds as usual.
     */
    static void showDialog(XDialog dialog, boolean modal) {
        Assert.notNull(dialog, "Dialog");

        if (!SwingUtilities.isEventDispatchThread()) {
            Res.gui().debug("Calling XDialogUtil#showDialog()"
                + " from non-eventDispatch theread."
                + " : title=" + dialog.getTitle());
        }

        final JDesktopPane desktop = DesktopContextManager.getDesktop();

        // Without a desktop the dialog is shown natively, whatever modal says.
        if (desktop == null) {
            dialog.showNativeDialog();

        } else if (!modal) {
            final DataSpiderInternalFrame frame =
                new DataSpiderInternalFrame();

            setupAndShow(desktop, frame,
                        dialog, modal);

        } else {
            // The owner wins if it is a DataSpiderInternalFrame, otherwise the desktop's selected
            // frame is used; this branch returns without blocking.
            final DataSpiderInternalFrame parent;

            if (dialog.getOwnerComponent()
                    instanceof DataSpiderInternalFrame) {
                parent = (DataSpiderInternalFrame)
                    dialog.getOwnerComponent();
            } else {
                parent = getCurrentActiveFrame();
            }

            if (parent != null) {
                final DataSpiderInternalFrame frame =
                    new DataSpiderInternalFrame(parent);

                setupAndShow(desktop, frame,
                             dialog, modal);

            } else {
                final DataSpiderInternalFrame frame =
                    new DataSpiderInternalFrame();

                setupAndShow(desktop, frame,
                             dialog, modal);

                // Blocks only here, after the frame is already visible on the desktop.
                block(frame);
            }
        }
    }

    /**
     * On the event dispatch thread, pumps the system event queue until the frame is no longer
     * visible, dispatching each event itself so the GUI stays live while the caller waits; on any
     * other thread it returns at once. An interruption while waiting ends the loop silently.
     */
    private static void block(DataSpiderInternalFrame frame) {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                final EventQueue theQueue =
                    frame.getToolkit().getSystemEventQueue();

                while (frame.isVisible()) {
                    final AWTEvent event = theQueue.getNextEvent();
                    final Object source = event.getSource();

                    if (event instanceof ActiveEvent) {
                        ((ActiveEvent) event).dispatch();

                    } else if (source instanceof Component) {
                        ((Component) source).dispatchEvent(event);

                    } else if (source instanceof MenuComponent) {
                        ((MenuComponent) source).dispatchEvent(event);

                    } else {
                        // Events with no dispatchable source are reported on standard error and
                        // dropped.
                        System.err.println
                            ("Unable to dispatch: " + event);
                    }
                }
            }
        } catch (InterruptedException ignored) {}
    }

    /**
     * The dialog itself is not made visible on this path; adding its content pane to the frame
     * takes it out of the dialog, since a component has only one parent.
     */
    private static void setupAndShow(
        final JDesktopPane desktop,
        final DataSpiderInternalFrame frame,
        final XDialog originalDialog,
        final boolean modal) {

        originalDialog.addDisposeListener(new DisposeListener() {
            public void disposing() {
                frame.dispose();
            }
        });

        // Later size changes of the dialog are copied onto the frame.
        originalDialog.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                frame.setSize(originalDialog.getSize());
            }
        });

        final Container container = originalDialog.getContentPane();

        frame.setContentPane(container);
        frame.setTitle(originalDialog.getTitle());
        frame.setResizable(originalDialog.isResizable());
        frame.setClosable(true);

        // originalActionMap and originalInputMap belong to the frame and receive the dialog's
        // bindings; window-wide input bindings become bindings active while focus is inside the
        // frame.
        final ActionMap actionMap =
            originalDialog.getRootPane().getActionMap();
        final ActionMap originalActionMap =
            frame.getActionMap();

        if (actionMap != null && originalActionMap != null) {
            final Object[] keys = actionMap.keys();

            if (keys != null) {
                for (Object key : keys) {
                    originalActionMap.put(key, actionMap.get(key));
                }
            }
        }

        final InputMap inputMap =
            originalDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        final InputMap originalInputMap =
            frame.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        if (inputMap != null && originalInputMap != null) {
            final KeyStroke[] keys = inputMap.keys();

            if (keys != null) {
                for (KeyStroke key : keys) {
                    originalInputMap.put(key, inputMap.get(key));
                }
            }
        }

        // The frame icon is cleared, then taken from the dialog's Frame ancestor when that has an
        // icon image.
        final Frame parentWindow = (Frame) SwingUtilities.
            getAncestorOfClass(Frame.class, originalDialog);

        frame.setFrameIcon(null);

        if (parentWindow != null) {
            final Image iconImage = parentWindow.getIconImage();
            if (iconImage != null) {
                final ImageIcon icon = new ImageIcon(iconImage);
                frame.setFrameIcon(icon);
            } 
        }

        frame.pack();

        setLocation(frame, originalDialog, modal);

        desktop.add(frame);

        frame.setVisible(true);
        frame.requestFocus();
    }

    /**
     * Modeless frames reuse the dialog's current location; modal ones are centered on the selected
     * internal frame, which may differ from the parent chosen in showDialog, or else on the
     * desktop.
     */
    private static void setLocation(
            DataSpiderInternalFrame frame,
            XDialog original,
            boolean modal) {

        if (!modal) {
            frame.setLocation(original.getLocation());
        } else {
            final DataSpiderInternalFrame activeFrame =
                getCurrentActiveFrame();

            if (activeFrame != null) {
                SwingUtil.toCenter(activeFrame, frame);
            } else {
                if (DesktopContextManager.getDesktop() != null) {
                    SwingUtil.toCenter(DesktopContextManager.getDesktop(),
                                       frame);
                }
            }
        }
    }

    /**
     * Gives null when there is no desktop, no selected frame or a selected frame of another type.
     */
    private static DataSpiderInternalFrame getCurrentActiveFrame() {
        final JDesktopPane desktop =  DesktopContextManager.getDesktop();

        if (desktop == null) {
            return null;
        }

        final JInternalFrame selected = desktop.getSelectedFrame();

        if (selected instanceof DataSpiderInternalFrame) {
            return (DataSpiderInternalFrame) selected;
        }

        return null;
    }

}
