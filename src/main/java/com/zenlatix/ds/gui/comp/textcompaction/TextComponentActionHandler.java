/*
 * Shows a small arrow icon beside the parent component while the text component has focus, and
 * opens a popup of actions when the icon is clicked. On focus gain, the provider supplies a new
 * definition. A non-focusable guide window holding the icon is placed at the parent's top-right
 * corner. Shared listener objects on the enclosing internal frame, window and viewport keep that
 * window positioned, hide it or re-show it. Clicking the icon rebuilds the popup from another
 * fresh definition: groups become collapsible panes of link buttons two per row, separators become
 * separators, and bare actions become single link buttons. Up and down keys move focus through
 * those buttons in the order recorded in actionComponents. A static helper turns the same
 * definition into ordinary popup menu items.
 */
package com.zenlatix.ds.gui.comp.textcompaction;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.gui.core.Disposable;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.pane.CollapsiblePane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JViewport;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

public class TextComponentActionHandler implements Disposable
{
	/**
	 * Number of link-button columns in a group grid; five actions fill rows 0 and 1 with two
	 * buttons each and put the fifth alone on row 2.
	 */
	private static final int COLUMN_SIZE = 2;
	//Maximum height of a group pane in the popup; taller content is put into a scroll pane.
	private static final int COLLAPSIBLEPANE_MAXIMUM_HEIGHT = 275;
	/**
	 * Pale background shared by the actions panel, group content panels and scroll panes so they
	 * look like one surface.
	 */
	private static final Color BACKGROND_COLOR = new Color(255, 255, 230);
	private final JComponent parentComponent;
	private final JTextComponent textComponent;
	private final TextComponentActionProvider provider;
	/**
	 * One shared instance, so the removal calls and the identity check in
	 * clearParentComponentListeners can find exactly what was registered.
	 */
	private final FrameAndWindowComponentListener frameAndWindowComponentListener =
			new FrameAndWindowComponentListener();
	/**
	 * Single instance, so hideGuideIcon can remove the same object that showGuideIcon added to the
	 * viewport.
	 */
	private final ChangeListener viewPortChangeListener = new ViewportChangeListener();
	/**
	 * Current guide window, or null while hidden; each show disposes the previous one and replaces
	 * it.
	 */
	private JWindow guideWindow;
	private JLabel guideLabel;
	/**
	 * Link buttons in the order they appear in the last popup built; the arrow-key actions look up
	 * the focus owner here and step to a neighbour.
	 */
	private List actionComponents;
    /**
     * Replaced in showGuideIcon(true) after being cancelled, because a cancelled Timer accepts no
     * new tasks; dispose cancels whichever timer is current.
     */
    private Timer timer;
    
	/**
	 * All three arguments must be non-null; the focus listener is registered at once, so the first
	 * focus gain already shows the guide icon.
	 */
	public TextComponentActionHandler(
		JTextComponent textComponent,
		JComponent parentComponent,
		TextComponentActionProvider provider) {
		Assert.notNull(textComponent, "TextComponent");
		Assert.notNull(parentComponent, "ParentComponent");
		Assert.notNull(provider, "Model");
		this.textComponent = textComponent;
		this.textComponent.addFocusListener(new TextComponentFocusListener());
		this.parentComponent = parentComponent;
		this.provider = provider;
		this.actionComponents = new ArrayList();
        timer = new Timer("TextComponentActionHandler Timer for " + textComponent.getClass());
	}

	/**
	 * Groups become submenus, disabled when they hold no actions; separator items become menu
	 * separators and bare actions become menu items. Items of any other type are skipped. The menu
	 * is not cleared first, so a second call appends a second copy.
	 */
	public static void installActionsIntoPopupMenu(
		JPopupMenu menu,
		TextComponentActionProvider provider) {
		Assert.notNull(menu, "Menu");
		Assert.notNull(provider, "Provider");

		TextComponentActionDefinition actionDefinition = provider.createActionDefinition();

		for (Iterator itr = actionDefinition.getItemList().iterator(); itr.hasNext();) {
			Object item = itr.next();
			if (item instanceof TextComponentActionGroup) {
				TextComponentActionGroup group = (TextComponentActionGroup) item;
				JMenu submenu = new JMenu(group.getGroupLabel());
				Action[] actions = group.getActions();
				for (Action action : actions) {
					submenu.add(action);
				}
				if (actions.length == 0) {
					submenu.setEnabled(false);
				}
				menu.add(submenu);
			} else if (item instanceof TextComponentActionSeparator) {
				JPopupMenu.Separator separator = new JPopupMenu.Separator();
				menu.add(separator);
			} else if (item instanceof Action) {
				JMenuItem menuitem = new JMenuItem((Action) item);
				menu.add(menuitem);
			}
		}
	}

	/**
	 * Only cancels the timer; the focus listener stays on the text component and any visible guide
	 * window is left as it is.
	 */
	public void dispose() {
	    this.timer.cancel();
	}

	/**
	 * Ancestors are looked up again at call time. For the window, only entries identical to the
	 * shared listener are removed.
	 */
	private void clearParentComponentListeners() {
		JInternalFrame frame =
			(JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this.textComponent);
		if (frame != null) {
			frame.removeComponentListener(this.frameAndWindowComponentListener);
			frame.removeInternalFrameListener(this.frameAndWindowComponentListener);
		}

		Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, this.textComponent);
		if (window != null) {
			ComponentListener[] listeners = window.getComponentListeners();
			for (ComponentListener listener : listeners) {
				if (listener == this.frameAndWindowComponentListener) {
					window.removeComponentListener(listener);
				}
			}
		}
	}

	/**
	 * Registers the shared listener on the nearest JInternalFrame and Window ancestors of the text
	 * component.
	 */
	private void setupParentComponentListener() {
		//Remove earlier registrations so the listener is not added twice.
		clearParentComponentListeners();
		JInternalFrame frame =
			(JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, this.textComponent);
		if (frame != null) {
			frame.addComponentListener(this.frameAndWindowComponentListener);
			frame.addInternalFrameListener(this.frameAndWindowComponentListener);
		}

		Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, this.textComponent);
		if (window != null) {
			window.addComponentListener(this.frameAndWindowComponentListener);
		}
	}

	/**
	 * The icon is loaded relative to this class; each call returns a new label, so the guide
	 * window and the popup's window never share one.
	 */
	private JLabel createGuideLabel() {
		ImageIcon guideIcon =
			IconsFactory.getImageIcon(
				TextComponentActionHandler.class,
				"TextComponentActionArrow.png");
		JLabel guideLabel = new JLabel(guideIcon);
        guideLabel.setFocusable(true);
		return guideLabel;
	}

	private void showGuideIcon() {
		showGuideIcon(false);
	}

	/**
	 * Returns without showing anything when the definition is empty or the parent is not on
	 * screen. Exceptions during setup are logged as warnings and not rethrown, so a failure never
	 * escapes into the focus or component event that triggered it.
	 */
	private void showGuideIcon(boolean toFront) {
		TextComponentActionDefinition actionDefinition = provider.createActionDefinition();
		if (actionDefinition.isEmpty()) {
			return;
		}

		if (!parentComponent.isShowing()) {
			return;
		}

		try {
			setupParentComponentListener();
			Window parent = (Window) SwingUtilities.getAncestorOfClass(Window.class,
					this.textComponent);

			if (this.guideWindow != null) {
				this.guideWindow.dispose();
			}
			// With no enclosing window the guide window is created without an owner.
			this.guideWindow = (parent == null) ? new JWindow() : new JWindow(parent);
			//Add viewport listener for scroll pane. 
			JViewport viewPort =
				(JViewport) SwingUtilities.getAncestorOfClass(JViewport.class,
					textComponent);
			if (viewPort != null) {
				viewPort.addChangeListener(this.viewPortChangeListener);
			}

			// The window must not take focus: if it did, the text component would lose focus and
			// focusLost would run hideGuideIcon.
			this.guideWindow.setFocusable(false);
			this.guideWindow.setFocusableWindowState(false);
			this.guideLabel = createGuideLabel();
			this.guideLabel.addMouseListener(new GuideLabelMouseListener());
			this.guideWindow.getContentPane().add(this.guideLabel);
			// The location is set before pack and setVisible, so the window first appears in its
			// final position.
			updateGuideIconLocation();
			this.guideWindow.pack();
			this.guideWindow.setVisible(true);
			
			// Only the componentShown path asks for this. After 500 ms the task raises the guide
			// window, if one still exists, in front of the window that was just shown again.
			if(toFront) {
                timer.cancel();
                
                timer = new Timer("TextComponentActionHandler Timer");
                timer.schedule(new TimerTask(){
                    @Override
                    public void run()
                    {  
                      if (guideWindow != null) {
                          guideWindow.toFront();
                      }
                    }
                }, 500);
			}
		} catch (Exception ex) {
			Res.gui().warn("Failed to show guide icon.", ex);
		}
	}

	/**
	 * Puts the window's top-left at the parent's top-right corner in screen coordinates. For
	 * example, a parent at (100, 200) that is 300 wide puts it at (400, 200). Does nothing while
	 * the parent is off screen or no guide window exists.
	 */
	private void updateGuideIconLocation() {
		if (!this.parentComponent.isShowing()) {
			return;
		}

		if (this.guideWindow != null) {
			Point location = parentComponent.getLocationOnScreen();
			location.x += parentComponent.getWidth();
			this.guideWindow.setLocation(location);
		}
	}

	/**
	 * The key bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Up and Down work while any link
	 * button inside the panel has focus.
	 */
	private JPanel createActionsPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBackground(BACKGROND_COLOR);
		panel.setBorder(
			new CompoundBorder(
				BorderFactory.createLineBorder(Color.BLACK),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		//Arrow key event listener
		InputMap im =
			panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "Down");
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "Up");
		panel.getActionMap().put("Down", new ActionsDownKeyListener());
		panel.getActionMap().put("Up", new ActionsUpKeyListener());
		return panel;
	}

	/**
	 * The field is cleared before disposal, so callbacks that check guideWindow already treat the
	 * icon as hidden. JInternalFrame listeners are left registered here;
	 * clearParentComponentListeners removes them on the next show.
	 */
	private void hideGuideIcon() {
		if (this.guideWindow != null) {
			Window tempWindow = this.guideWindow;
			this.guideWindow = null;
			tempWindow.dispose();
		}
		try {
			Window parent =
				(Window) SwingUtilities.getAncestorOfClass(
					Window.class,
					this.parentComponent);
			if (parent != null) {
				parent.removeComponentListener(this.frameAndWindowComponentListener);
			}
			//Remove viewport listener.
			JViewport viewPort =
				(JViewport) SwingUtilities.getAncestorOfClass(
					JViewport.class,
					this.textComponent);
			if (viewPort != null) {
				viewPort.removeChangeListener(this.viewPortChangeListener);
			}
		} catch (Exception ex) {
			Res.gui().warn("Failed to hide guide icon.", ex);
		}
	}

	/**
	 * The tooltip repeats Action.NAME and is cast to String, so a non-String name throws
	 * ClassCastException.
	 */
	private JButton createActionLinkButton(Action action) {
		HyperLinkButton button = new HyperLinkButton(action);
		button.setAlignmentX(org.jdesktop.swingx.JXLabel.LEFT_ALIGNMENT);
		button.setToolTipText((String) action.getValue(Action.NAME));
		return button;
	}

	/**
	 * Rebuilds the whole popup from a fresh definition on every click and clears actionComponents
	 * first, so key navigation covers only the buttons of this popup.
	 */
	private void showPopupMenu() {
		if (!this.parentComponent.isShowing()) {
			return;
		}
		JPopupMenu popup = new JPopupMenu();
		popup.setBorder(BorderFactory.createEmptyBorder());
		popup.addPopupMenuListener(new PopupMenuListenerImpl());
		TextComponentActionDefinition actionDefinition = provider.createActionDefinition();
		JLabel label = createLabel();
		JPanel actionPanel = createActionsPanel();

		// The title is wrapped in html tags, so JLabel renders any markup in the title text.
		label.setText("<html>" + actionDefinition.getTitleLabel() + "</html>");

		this.actionComponents.clear();

		for (Iterator itr = actionDefinition.getItemList().iterator(); itr.hasNext();) {
			Object item = itr.next();
			if (item instanceof TextComponentActionGroup) {
				TextComponentActionGroup actionGroup = (TextComponentActionGroup) item;
				CollapsiblePane collapsiblePane =
					new CollapsiblePane(actionGroup.getGroupLabel());
				collapsiblePane.setStyle(CollapsiblePane.PLAIN_STYLE);
				collapsiblePane.setShowExpandButton(false);
				Action[] actions = actionGroup.getActions();
				//If an action group is empty, add empty row;
				if (actions.length == 0) {
					JLabel emptyLabel =
						new JLabel(
							Messages.getString("TextComponentActionHandler.NoAvailableItems"));
					emptyLabel.setForeground(Color.GRAY);
					collapsiblePane.getContentPane().add(emptyLabel);
				} else {
					JPanel contentPanel = new JPanel();
					contentPanel.setOpaque(true);
					contentPanel.setBackground(BACKGROND_COLOR);
					int rowCount = (int) Math.ceil(actions.length / TextComponentActionHandler.COLUMN_SIZE);
					GridBagLayout gbl = new GridBagLayout();
					GridBagConstraints c = new GridBagConstraints();
					c.weightx = 1.0;
					contentPanel.setLayout(gbl);
					// Buttons fill the grid row by row; three actions land at (0,0), (1,0) and
					// (0,1).
					int column = 0;
					int row = 0;

					for (Action action : actions) {
						if (column == TextComponentActionHandler.COLUMN_SIZE) {
							column = 0;
							row++;
						}
						JButton actionLinkButton = createActionLinkButton(action);
						actionLinkButton.setAlignmentX(org.jdesktop.swingx.JXLabel.LEFT_ALIGNMENT);
						c.gridx = column;
						c.gridy = row;
						c.fill = GridBagConstraints.HORIZONTAL;
						contentPanel.add(actionLinkButton, c);
						// Added in the same row-major order, so Down moves across a row before
						// going to the next one.
						this.actionComponents.add(actionLinkButton);
						column++;
					}
					
					// Content up to 275 px tall is added directly. Taller content goes into a
					// scroll pane with no horizontal scroll bar. That pane sits inside a one-cell
					// GridLayout panel fixed at the content width plus 10 and a height of 275.
					if (contentPanel.getPreferredSize().height <= COLLAPSIBLEPANE_MAXIMUM_HEIGHT) {
						collapsiblePane.getContentPane().add(contentPanel);
					} else {
						JPanel gridLayoutTempPanel = new JPanel();
						gridLayoutTempPanel.setOpaque(true);
						gridLayoutTempPanel.setBackground(BACKGROND_COLOR);
						gridLayoutTempPanel.setLayout(new GridLayout(1, 1));
						JScrollPane scrollPane = new JScrollPane(contentPanel);
						scrollPane.setBackground(BACKGROND_COLOR);
						scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);		
						gridLayoutTempPanel.add(scrollPane);
						gridLayoutTempPanel.setPreferredSize(new Dimension(contentPanel.getPreferredSize().width + 10, TextComponentActionHandler.COLLAPSIBLEPANE_MAXIMUM_HEIGHT));
						gridLayoutTempPanel.setMaximumSize(new Dimension(contentPanel.getPreferredSize().width + 10, TextComponentActionHandler.COLLAPSIBLEPANE_MAXIMUM_HEIGHT));
						collapsiblePane.getContentPane().add(gridLayoutTempPanel);
					 }
				}
				Dimension preferredSize = collapsiblePane.getPreferredSize();
				// Every group pane is given 20 extra pixels of preferred width.
				collapsiblePane.setPreferredSize(new Dimension(preferredSize.width + 20, preferredSize.height));
				
				actionPanel.add(collapsiblePane);
			} else if (item instanceof TextComponentActionSeparator) {
				JSeparator separator = new JSeparator();
				actionPanel.add(separator);
			} else if (item instanceof Action) {
				Action action = (Action) item;
				JButton actionButton = createActionLinkButton(action);
				actionPanel.add(actionButton);
				this.actionComponents.add(actionButton);
			}
		}
		actionPanel.setSize(actionPanel.getPreferredSize());
		popup.add(label);
		popup.add(actionPanel);

		Point location = this.parentComponent.getLocationOnScreen();
		location.x += this.guideWindow.getWidth();
		// The popup opens to the right of the guide icon, at x = parent width + label width
		// relative to the parent. guideLabel is set because this runs only from the label's click
		// listener.
		popup.show(
			this.parentComponent,
			this.parentComponent.getWidth() + this.guideLabel.getWidth(),
			0);
		popup.requestFocus();
		// The first child may be a group pane or separator rather than a link button; in that case
		// it is not in actionComponents, and the arrow keys do nothing until a button gets focus.
		if (actionPanel.getComponentCount() >= 1) {
			actionPanel.getComponent(0).requestFocus();
		}
	}

	/**
	 * The title label takes its border colour from the look-and-feel key textText and its
	 * background from control.
	 */
	private JLabel createLabel() {
		JLabel label = new JLabel();
		Color textBorderColor = UIManager.getColor("textText");
		label.setBorder(new CompoundBorder(BorderFactory.createLineBorder(textBorderColor), BorderFactory.createEmptyBorder(2, 2, 2, 2)));
		label.setOpaque(true);
		Color lableColor = UIManager.getColor("control");
		label.setBackground(lableColor);
		return label;
	}

	/**
	 * Showing on focus gain and hiding on focus loss ties the icon's lifetime to the text
	 * component's focus.
	 */
	private class TextComponentFocusListener implements FocusListener {
		public void focusGained(FocusEvent e) {
			showGuideIcon();
		}

		public void focusLost(FocusEvent e) {
			hideGuideIcon();
		}
	}

	/**
	 * Moves and resizes reposition the icon, hiding a component hides it, showing it again
	 * re-shows the icon with a delayed raise to front, and closing the internal frame hides it.
	 */
	private class FrameAndWindowComponentListener
		extends InternalFrameAdapter
		implements ComponentListener {
		public void componentMoved(ComponentEvent e) {
			updateGuideIconLocation();
		}

		public void componentHidden(ComponentEvent e) {
			hideGuideIcon();
		}

		public void componentResized(ComponentEvent e) {
			updateGuideIconLocation();
		}

		public void componentShown(ComponentEvent e) {
			showGuideIcon(true);
		}

		@Override
		public void internalFrameClosed(InternalFrameEvent e) {
			hideGuideIcon();
		}
	}

	private class PopupMenuListenerImpl implements PopupMenuListener {
		//Shows a guide icon while the popup is visible.
		private JWindow tempWindow;

		/**
		 * Each popup gets its own window and guide label, owned by the text component's enclosing
		 * window.
		 */
		public PopupMenuListenerImpl() {
			Window parent =
				(Window) SwingUtilities.getAncestorOfClass(
					Window.class,
					textComponent);
			this.tempWindow = new JWindow(parent);
			this.tempWindow.getContentPane().add(createGuideLabel());
		}

		/**
		 * Uses the same placement as updateGuideIconLocation: the parent's top-right corner on
		 * screen.
		 */
		public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			if (!parentComponent.isShowing()) {
				return;
			}
			Point location = parentComponent.getLocationOnScreen();
			location.x += parentComponent.getWidth();
			this.tempWindow.setLocation(location);
			this.tempWindow.pack();
			this.tempWindow.setVisible(true);
		}

		/**
		 * The window is only hidden, not disposed.
		 */
		public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			this.tempWindow.setVisible(false);
		}

		public void popupMenuCanceled(PopupMenuEvent e) {
			//nothing to do.
		}
	}

	private class GuideLabelMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			showPopupMenu();
		}
	}

	/**
	 * Moves focus to the next button. There is no wrap-around: nothing happens when the focus
	 * owner is the last button or is not in the list.
	 */
	private class ActionsDownKeyListener extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Component focusOwner =
				KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			int index = actionComponents.indexOf(focusOwner);
			if (index != -1 && index < actionComponents.size() - 1) {
				Component next = (Component) actionComponents.get(index + 1);
				next.requestFocus();
			}
		}
	}

	private class ActionsUpKeyListener extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			Component focusOwner =
				KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
			int index = actionComponents.indexOf(focusOwner);
			// Both index -1 (focus owner is not a listed button) and index 0 (the first button)
			// leave focus where it is.
			if (index > 0) {
				Component next = (Component) actionComponents.get(index - 1);
				next.requestFocus();
			}
		}
	}

	/**
	 * Scrolling the enclosing viewport repositions the icon; events that arrive while no guide
	 * window exists are ignored.
	 */
	private class ViewportChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			if(guideWindow == null) {
				return;
			}
			updateGuideIconLocation();
		}

	}

}
