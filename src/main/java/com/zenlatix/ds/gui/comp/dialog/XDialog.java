/*
 * Sends every show of this JDialog through XDialogUtil unless internal-frame display is switched
 * off, and reports each hide and dispose to registered dispose listeners. setVisible,
 * show(boolean) and the AWT show and hide all funnel into show() or hide(), so the routing applies
 * whichever is called. The owner component is kept apart from the native Frame owner, both for
 * centering and for XDialogUtil to find a parent internal frame.
 */
package com.zenlatix.ds.gui.comp.dialog;

import com.zenlatix.ds.gui.comp.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * This class is wrapper class of dialog component.
 * When a JDesktopPane is set in DesktopContextManager,
 * this class displays itself as an internal frame,
 * otherwise, this class displays itself as JDialog.
 */
public class XDialog extends JDialog {

    private final EventListenerList listenerList = new EventListenerList();

    private final Component owner;

    private boolean showAsInternalFrame = true;
    
    private boolean autoCentering = true;

    /**
     * JDialog needs a Frame, so owner's nearest Frame ancestor is passed; a null owner gives no
     * Frame, and moveToCenter then centers on the screen.
     */
    public XDialog(Component owner, String title) {
        // store owner.
        super(getOwnerFrame(owner));
        this.owner = owner;

        // set title.
        setTitle((title == null) ? "" : title);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);

        if (autoCentering) {
            moveToCenter();
        }
    }

    @Override
    public void setVisible(boolean b) {
        show(b);
    }

    public void show(boolean b) {
        if (b) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Even with showAsInternalFrame true, XDialogUtil falls back to showNativeDialog when no
     * desktop is registered.
     */
    @Override
    public void show() {
        if (!showAsInternalFrame) {
            showNativeDialog();
        } else {
            XDialogUtil.showDialog(this, isModal());
        }
    }

    /**
     * Listeners run before hiding, so an internal frame holding this dialog's content is disposed
     * first.
     */
    @Override
    public void hide() {
        fireDisposing();

        super.hide();
    }

    @Override
    public void dispose() {
        fireDisposing();

        super.dispose();
    }

    public void setShowAsInternalFrame(boolean b) {
        showAsInternalFrame = b;
    }
    
    /**
     * turn on/off autocentering
     * (Default is true)
     * @param b true to turn on autocentering.
     */
    public void setAutoCentering(boolean b) {
        autoCentering = b;
    }
    
    /**
     * 
     * @return true if autocentering is turned on. else false.
     */
    public boolean isAutoCentering() {
        return autoCentering;
    }

    public Component getOwnerComponent() {
        return owner;
    }

    /**
     * Centers before super.show(), which for a modal dialog blocks until it closes; the parent
     * repaint then runs afterwards.
     */
    void showNativeDialog() {
        if (autoCentering) {
            moveToCenter();
        }

        super.show();

        final Container parent = this.getParent();

        if(parent != null) {
            parent.repaint();
        }
    }

    void addDisposeListener(DisposeListener listener) {
        listenerList.add(DisposeListener.class, listener);
    }

    void removeDisposeListener(DisposeListener listener) {
        listenerList.remove(DisposeListener.class, listener);
    }

    void moveToCenter() {
        if(owner == null) {
            SwingUtil.toCenter(this);
        } else {
            SwingUtil.toCenter(owner, this);
        }
    }

    private static Frame getOwnerFrame(Component component) {
        return (component instanceof Frame) ?
            (Frame) component :
            (Frame) SwingUtilities.getAncestorOfClass(Frame.class, component);
    }

    /**
     * Listeners stay registered after firing, so each hide or dispose notifies all listeners added
     * so far.
     */
    private void fireDisposing() {
        for(DisposeListener listener :
                listenerList.getListeners(DisposeListener.class)) {
            listener.disposing();
        }
    }

}
