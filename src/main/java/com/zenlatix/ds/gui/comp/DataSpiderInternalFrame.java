package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.common.fw.Assert;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.MouseInputAdapter;

/**
 * <p>
 * <B>Title:</B>
 * {@link JInternalFrame} Customized.
 * </p>
 * <p>
 * <B>Description:</B>
 * <ul>
 * <li>A frame may have an owner frame; while a child is visible, the owner is blocked modally.
 * <li>Visible children are selected and moved to the front together with this frame.
 * <li>The owner is not selectable while it has a visible child.
 * </ul>
 * </p>
 */
public class DataSpiderInternalFrame extends JInternalFrame {

	private DataSpiderInternalFrame owner;
	/**
	 * These are child frames that block this frame while any of them is visible. Children are
	 * added in setOwnerFrame and removed in dispose.
	 */
	private List<DataSpiderInternalFrame> children = new ArrayList<DataSpiderInternalFrame>();
	/**
	 * This is false while a child blocks this frame; setSelected then ignores every request.
	 */
	private boolean isSelectable;

	private MouseListener modalMouseListener = new ModalMouseListener();

	public DataSpiderInternalFrame() {
		this((String)null);
	}

	public DataSpiderInternalFrame(DataSpiderInternalFrame owner) {
		this(null, owner);
	}

	public DataSpiderInternalFrame(String title) {
		super(title);
		isSelectable = true;
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	public DataSpiderInternalFrame(String title, DataSpiderInternalFrame owner) {
		this(title);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setOwnerFrame(owner);
	}

	/**
	 * Move frame to the front. <br>
	 * @see #hasVisibleChild(DataSpiderInternalFrame)
	 */
	public void moveToFront() {
		if (!SwingUtilities.isEventDispatchThread()) {
			Res.gui().warn("Calling DataSpiderInternalFrame#moveToFront() from non-eventDispatch theread. : title=" + this.getTitle());
		}

		super.moveToFront();
		// Children are raised after this frame so that a visible child always stays above its
		// blocked owner.
		Iterator it = children.iterator();
		while (it.hasNext()) {
			DataSpiderInternalFrame child = (DataSpiderInternalFrame)it.next();
			if (child.isVisible()) {
				try {
					child.setSelected(true);
				} catch (PropertyVetoException e) {}
				child.moveToFront();
			}
		}
	}

	public DataSpiderInternalFrame getOwnerFrame() {
		return owner;
	}

	/**
	 * Add parent frame. <br>
	 * @see #block
	 */
	public void setOwnerFrame(DataSpiderInternalFrame owner) {
		// The owner can be set only once; a second call throws.
		if (this.owner == null) {
			Assert.notNull(owner, "owner");
			this.owner = owner;
			this.owner.addChildFrame(this);
			this.addInternalFrameListener(new InternalFrameAdapter() {
				/**
				 * Select the owner and bring it to the front when this frame is closed.
				 */
				public void internalFrameClosed(InternalFrameEvent e) {
					try {
						// If this frame is still visible when closed, setVisible(false) may not
						// run. The owner is reselected here only if its own selectable flag is
						// already true.
						owner.setSelected(true);
						owner.moveToFront();
					} catch (PropertyVetoException ex) {
						throw new IllegalStateException(ex);
					}
				}
			});
		} else {
		 	throw new IllegalStateException(getTitle() + "already has owner frame.");
		}
	}

	private void addChildFrame(DataSpiderInternalFrame child) {
		children.add(child);
	}

	private void removeChildFrame(DataSpiderInternalFrame child) {
		children.remove(child);
	}

	/**
	 * Set frame state that is selectable.<br>
	 * Default value is 'true'.
	 * @see javax.swing.JInternalFrame
	 */
	private void setSelectable(boolean isSelectable) {
		this.isSelectable = isSelectable;
	}

	/**
	 * Set frame state that is selected. <br>
	 * Only when the frame is SELECTABLE.
	 * @see javax.swing.JInternalFrame
	 */
	public void setSelected(boolean isSelected) throws PropertyVetoException {
		if (isSelectable) {
			super.setSelected(isSelected);
		}
	}

	/**
	 * Set visible of the frame. <br>
	 * This method blocks window-frames when the frame is visible
	 * and this frame was set owner-frame.
	 * @see #setOwnerFrame(DataSpiderInternalFrame)
	 */
	public void setVisible(boolean value) {
		boolean wasVisible = isVisible();
		super.setVisible(value);
		if (owner != null && wasVisible != value) {
			if (value) {
				block();
			} else {
				release();
			}
		}
	}

	public void dispose() {
		super.dispose();
		if (owner != null) {
			owner.removeChildFrame(this);
			owner.getRootPane().requestFocus(); // focus component of first time or default focus component
		}
	}

	/**
	 * Block main-container frame. <br>
	 * Locks the owner frame and runs a modal event loop until this frame is hidden.
	 */
	private synchronized void block() {
		if (owner != null) {
			// Only the first visible child saves the owner's state and locks it. Later children
			// would overwrite the saved values with the already-disabled ones.
			if (!owner.hasVisibleChild(this)) {
				// Swap glass pane to the modal glass pane.
				owner.putClientProperty("oldGlassPane", owner.getGlassPane());
				JPanel glass = new JPanel();
				glass.setOpaque(false);
				MouseInputAdapter adapter = new MouseInputAdapter() {
					public void mouseClicked(MouseEvent e) {
						Toolkit.getDefaultToolkit().beep();
					}
					public void mouseDragged(MouseEvent e) {
						Toolkit.getDefaultToolkit().beep();
					}
				};
				glass.addMouseListener(adapter);
				glass.addMouseMotionListener(adapter);

				owner.setGlassPane(glass);
				glass.setVisible(true);

				// Disable components on the owner frame.
				try {
					owner.setSelected(false);
				} catch (PropertyVetoException e1) {}
				owner.setSelectable(false);
				// A maximized owner is recorded as resizable, so it becomes resizable again after
				// release.
				owner.putClientProperty("oldIsResizable", new Boolean(owner.isMaximum() ? true : owner.isResizable()));
				owner.setResizable(false);
				owner.putClientProperty("oldClosable", new Boolean(owner.isClosable()));
				owner.setClosable(false);
				owner.putClientProperty("oldMaximizable", new Boolean(owner.isMaximizable()));
				owner.setMaximizable(false);
				owner.putClientProperty("oldIconifiable", new Boolean(owner.isIconifiable()));
				owner.setIconifiable(false);
				owner.setTitlebarEnabled(false);
			}

			// Modal event loop.
			try {
				// On the event dispatch thread, this loop keeps the GUI running while
				// setVisible(true) does not return until the frame is hidden. Other threads wait
				// on this frame's monitor instead.
				if (SwingUtilities.isEventDispatchThread()) {
					EventQueue theQueue = getToolkit().getSystemEventQueue();
					while (isVisible()) {
						AWTEvent event = theQueue.getNextEvent();
						Object source = event.getSource();
						if (event instanceof ActiveEvent) {
							((ActiveEvent)event).dispatch();
						} else if (source instanceof Component) {
							((Component)source).dispatchEvent(event);
						} else if (source instanceof MenuComponent) {
							((MenuComponent)source).dispatchEvent(event);
						} else {
							System.err.println("Unable to dispatch: " + event);
						}
					}
				} else {
					while (isVisible()) {
						// release() calls notifyAll to wake this thread. Both methods are
						// synchronized on this frame.
						wait();
					}
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Release main-container frame that is locked by block().
	 * @see #block
	 */
	private synchronized void release() {
		// The owner is restored only when the last visible child is hidden. The casts assume
		// block() has already stored the old* properties.
		if (owner != null && !owner.hasVisibleChild(this)) {
			Component glass = (Component)owner.getClientProperty("oldGlassPane");
			// If no earlier glass pane was saved, an empty JPanel is used as a substitute.
			owner.setGlassPane(glass != null ? glass : new JPanel());

			owner.setSelectable(true);
			try {
				owner.setSelected(true);
			} catch (PropertyVetoException e) {}

			boolean resizable = false;
			resizable = ((Boolean)owner.getClientProperty("oldIsResizable")).booleanValue();
			owner.setResizable(resizable);

			owner.setTitlebarEnabled(true);

			boolean closable = false;
			closable = ((Boolean)owner.getClientProperty("oldClosable")).booleanValue();
			owner.setClosable(closable);

			boolean maximizable = false;
			maximizable = ((Boolean)owner.getClientProperty("oldMaximizable")).booleanValue();
			owner.setMaximizable(maximizable);

			boolean iconifiable = false;
			iconifiable = ((Boolean)owner.getClientProperty("oldIconifiable")).booleanValue();
			owner.setIconifiable(iconifiable);
		}
		// The notify is always sent, even when other children keep the owner locked, so that
		// waiters can check isVisible again.
		notifyAll();
	}

	private String id = null;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}

	private MouseListener[] mouseListeners;
	private MouseMotionListener[] mouseMotionListeners;
	private MouseWheelListener[] mouseWheelListeners;

	/**
	 * Original listeners are stashed, and while disabled, clicks only raise the frame, which
	 * raises its children too. Restoring happens only if a disable came first.
	 */
	private void setTitlebarEnabled(boolean enabled) {
		this.setEnabled(enabled);
		if (!enabled) {
			mouseListeners = getMouseListeners();
			mouseMotionListeners = getMouseMotionListeners();
			mouseWheelListeners = getMouseWheelListeners();

			for (int i = 0; i < mouseListeners.length; i++) {
				this.removeMouseListener(mouseListeners[i]);
			}
			this.addMouseListener(modalMouseListener);

			for (int i = 0; i < mouseMotionListeners.length; i++) {
				this.removeMouseMotionListener(mouseMotionListeners[i]);
			}

			for (int i = 0; i < mouseWheelListeners.length; i++) {
				this.removeMouseWheelListener(mouseWheelListeners[i]);
			}
		} else {
			if (mouseListeners != null) {
				this.removeMouseListener(modalMouseListener);
				for (int i = 0; i < mouseListeners.length; i++) {
					this.addMouseListener(mouseListeners[i]);
				}
			}

			if (mouseMotionListeners != null) {
				for (int i = 0; i < mouseMotionListeners.length; i++) {
					this.addMouseMotionListener(mouseMotionListeners[i]);
				}
			}

			if (mouseWheelListeners != null) {
				for (int i = 0; i < mouseWheelListeners.length; i++) {
					this.addMouseWheelListener(mouseWheelListeners[i]);
				}
			}

			mouseListeners = null;
			mouseMotionListeners = null;
			mouseWheelListeners = null;
		}
	}

	private class ModalMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent e) {
			front();
		}
		public void mousePressed(MouseEvent e) {
			front();
		}
		private void front() {
			moveToFront();
		}
	}

	/**
	 * The frame being shown or hidden is excluded, so the check asks whether any other child still
	 * holds the lock.
	 */
	private boolean hasVisibleChild(DataSpiderInternalFrame exceptThisChild) {
		Iterator it = children.iterator();
		while (it.hasNext()) {
			DataSpiderInternalFrame child = (DataSpiderInternalFrame)it.next();
			if (child !=  exceptThisChild && child.isVisible()) {
				return true;
			}
		}
		return false;
	}
}
