/*
 * Base class for the studio's internal frames. Each constructor lets the superclass build the
 * frame with a title (and in one case an owner frame), applies the given resizable, closable,
 * maximizable and iconifiable flags, and then calls init, which stores the required StudioManager
 * and registers an activation listener. Title changes are reported back to the manager. When the
 * frame is activated, keyboard focus moves to the component returned by getRequestFocusComponent,
 * which subclasses can override.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;

import java.awt.Component;

import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public abstract class StudioInternalFrame extends DataSpiderInternalFrame {

    /**
     * Assigned in init rather than directly in the constructors, so it is null until init runs.
     */
    protected StudioManager studioManager;

    public StudioInternalFrame(final StudioManager studioManager, final String title) {

        super(title);

        init(studioManager);
    }

    public StudioInternalFrame(final StudioManager studioManager,
        final String title, final boolean resizable) {

        super(title);

        setResizable(resizable);

        init(studioManager);
    }

    public StudioInternalFrame(final StudioManager studioManager, final String title,
        final boolean resizable, final boolean closable) {

        super(title);

        setResizable(resizable);
        setClosable(closable);

        init(studioManager);
    }

    public StudioInternalFrame(final StudioManager studioManager, final String title,
        final boolean resizable, final boolean closable, final boolean maximizable) {

        super(title);

        setResizable(resizable);
        setClosable(closable);
        setMaximizable(maximizable);

        init(studioManager);
    }

    public StudioInternalFrame(final StudioManager studioManager, final String title,
        final boolean resizable, final boolean closable, final boolean maximizable,
        final boolean iconifiable) {

        super(title);

        setResizable(resizable);
        setClosable(closable);
        setMaximizable(maximizable);
        setIconifiable(iconifiable);

        init(studioManager);
    }

    public StudioInternalFrame(final StudioManager studioManager, final String title,
        final DataSpiderInternalFrame owner, final boolean resizable,
        final boolean closable, final boolean maximizable, final boolean iconifiable) {

        super(title, owner);

        setResizable(resizable);
        setClosable(closable);
        setMaximizable(maximizable);
        setIconifiable(iconifiable);

        init(studioManager);
    }

    public void setTitle(final String title) {

        super.setTitle(title);

        // The manager is notified after the superclass has stored the new title, so it sees the
        // updated value.
        this.studioManager.titleChanged(this);
    }

    /**
     * Called last by every constructor, after the window flags are applied; an override should
     * call super to keep the null check and the listener registration.
     */
    protected void init(final StudioManager studioManager) {

        Assert.notNull(studioManager, "StudioManager");

        this.studioManager = studioManager;

        addInternalFrameListener(new StudioInternalFrameListener());
    }

    /**
     * By default the content pane receives focus on activation; override this to focus a specific
     * field instead.
     */
    protected Component getRequestFocusComponent() {

        return getContentPane();
    }

    protected class StudioInternalFrameListener implements InternalFrameListener {

        public void internalFrameOpened(final InternalFrameEvent event) {
        }

        public void internalFrameActivated(final InternalFrameEvent event) {

            // The cast holds for frames set up through init, which registers this listener only on
            // StudioInternalFrame instances.
            StudioInternalFrame f = (StudioInternalFrame) event.getInternalFrame();

            Component comp = f.getRequestFocusComponent();

            comp.requestFocus();

            // revalidate and repaint act on the enclosing frame, which is the same frame as f when
            // the listener was added by init.
            revalidate();

            repaint();
        }

        public void internalFrameClosed(final InternalFrameEvent event) {
        }

        public void internalFrameDeactivated(final InternalFrameEvent event) {
        }

        public void internalFrameClosing(final InternalFrameEvent event) {
        }

        public void internalFrameDeiconified(final InternalFrameEvent event) {
        }

        public void internalFrameIconified(final InternalFrameEvent event) {
        }
    }
}
