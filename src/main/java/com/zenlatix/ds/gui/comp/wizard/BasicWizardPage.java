package com.zenlatix.ds.gui.comp.wizard;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.util.StringUtil;
import com.zenlatix.ds.gui.comp.ResizableComponent;
import com.zenlatix.ds.gui.comp.ResizableComponentEvent;
import com.zenlatix.ds.gui.comp.ResizableComponentListener;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.StatusChangeEvent;
import com.zenlatix.ds.gui.core.StatusChangeListener;
import com.zenlatix.ds.gui.core.StatusChangeable;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.icons.IconsFactory;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.Component;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 *
 * <pre>
 * Base class of the pages shown in a {@link BasicWizardDialogPane}.
 * Subclasses implement {@link #initButtons()}.
 * </pre>
 */
public abstract class BasicWizardPage extends DefaultWizardPage {

	private StatusChangeListener statusChangeListener = new StatusChangeListenerImpl();
	private PageListener pageListener = new PageListenerImpl();
	private ResizableComponentListener resizableComponentListener = new ResizableComponentListenerImpl();

	/**
	 * Sets {@link PageListener}. You no need to care.
	 * @param title
	 */
	public BasicWizardPage(String title) {
		super(title);
		addPageListener(pageListener);
	}

	/**
	 * Sets {@link PageListener}. You no need to care.
	 * @param title
	 * @param description
	 */
	public BasicWizardPage(String title, String description) {
		super(title, description);
		addPageListener(pageListener);

		// Loads an icon resource named after the class with a .png suffix, taken from the class's
		// own package.
		setIcon(IconsFactory.getImageIcon(getClass(), StringUtil.toClassName(getClass()) + ".png"));
	}

	/**
	 * Sets {@link PageListener}. You no need to care.
	 * @param title
	 * @param description
	 * @param icon
	 */
	public BasicWizardPage(String title, String description, Icon icon) {
		super(title, description);
		addPageListener(pageListener);

		setIcon(icon);
	}

	/**
	 * Cautions: The terminology of "buttons" in the wizard screen is
	 * Back, Next, Finish and Cancel.
	 */
	public final void setupWizardButtons() {
		changeButtonTexts();
		initButtons();
	}


	/**
	 *
	 * @return null if the owner of {@link WizardDialogPane} is not
	 * {@link BasicWizardDialogPane}
	 * @see WizardDialogPane#getOwner()
	 */
	public BasicWizardDialogPane getBasicWizardDialogPane() {
		Object owner = getOwner();

		if (owner instanceof BasicWizardDialogPane) {
			return (BasicWizardDialogPane) owner;
		}

		return null;
	}

	/**
	 * Updates the size of the whole wizard content pane.
	 */
	protected void updatePageSize() {
		// Claims the resize before setSize so the pane's listener recalculates the dialog size for
		// this page.
		resizedByPageContents();
		setSize(getPreferredSize());
	}

	private void resizedByPageContents() {
		Object owner = getOwner();

		if (owner instanceof BasicWizardDialogPane) {
			BasicWizardDialogPane dialogPane = (BasicWizardDialogPane) owner;
			dialogPane.putClientProperty(BasicWizardDialogPane.PROPERTY_RESIZED_BY, this);
		}
	}

	public void addComponent(JComponent comp) {
		super.addComponent(comp);

		// Only resizable components inside comp at the time it is added are hooked; children added
		// later are not.
		List<Component> list = Arrays.asList(SwingUtil.getAllChildren(comp));
		for (Component child : list) {
			if (child instanceof ResizableComponent) {
				((ResizableComponent) child).addResizableComponentListener(resizableComponentListener);
			}
		}
	}

	private class ResizableComponentListenerImpl implements ResizableComponentListener {
		public void componentResized(ResizableComponentEvent event) {
			updatePageSize();
		}
	}

	/**
	 * Initializes the states of the Back, Next, Finish and Cancel buttons
	 * of the wizard screen.
	 */
	protected abstract void initButtons();

	/**
	 * Removes the resize listener from every descendant and disposes those that are Disposable; an
	 * exception stops the loop and reaches BasicWizardDialog, which prints it.
	 */
	final void dispose() throws Exception {
		disposeContent();

		List<Component> list = Arrays.asList(SwingUtil.getAllChildren(this));
		for (Component child : list) {
			if (child instanceof ResizableComponent) {
				ResizableComponent comp = (ResizableComponent) child;
				comp.removeResizableComponentListener(resizableComponentListener);
			}
			if (child instanceof Disposable) {
				Disposable disposeable = (Disposable) child;
				disposeable.dispose();
			}
		}
	}

	/**
	 *
	 */
	public void disposeContent() {
		// do nothing
	}

	/**
	 * Set displayed name of Wizard's parts.
	 */
	protected void changeButtonTexts() {
		// 7003: change the text of the button
		fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT, "BACK",
				Messages.getString("BasicWizardPage.Back.Label"));
		fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT, "NEXT",
				Messages.getString("BasicWizardPage.Next.Label"));
		fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT, "FINISH",
				Messages.getString("BasicWizardPage.Finish.Label"));
		fireButtonEvent(ButtonEvent.CHANGE_BUTTON_TEXT, "CANCEL",
				SwingResources.CANCEL_BUTTON_TEXT);
	}

	/**
	 * Set enabled of Wizard's parts.
	 */
	protected void setButtonsEnabled(boolean backEnabled, boolean nextEnabled,
			boolean finishEnabled) {
		// 7001: enable the button, 7002: disable the button
		if (backEnabled) {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
		} else {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
		}

		if (nextEnabled) {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		} else {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		}

		if (finishEnabled) {
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
		} else {
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		}

		// Enter triggers Finish when it is enabled, otherwise Next; with neither enabled there is
		// no default button.
		if (finishEnabled) {
			setButtonAsDefault("FINISH");
		} else if (nextEnabled) {
			setButtonAsDefault("NEXT");
		} else {
			if ((getOwner() != null) && (getOwner().getRootPane() != null)) {
				getOwner().getRootPane().setDefaultButton(null);
			}
		}
	}

	private void setButtonAsDefault(String buttonName) {
		// Does nothing before the page is attached to an owner with a root pane.
		if ((getOwner() != null) && (getOwner().getRootPane() != null)) {
			getOwner().getRootPane().setDefaultButton(
					(JButton) getOwner().getButtonPanel().getButtonByName(buttonName));
		}
	}

	public final void lazyInitialize() {
		super.lazyInitialize();
	}

	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
	}

	private boolean isButtonEnabled(String buttonName) {
		return getOwner().getButtonPanel().getButtonByName(buttonName).isEnabled();
	}

	/**
	 * @return the component that gets the focus when the page is shown, or null
	 */
	public JComponent getDefaultFocusComponent() {
		return null;
	}

	/**
	 *
	 * @param clsName
	 * @param configType
	 * @return
	 */
	protected static String createDescription(String clsName, int configType) {
		if (configType == BasicWizardDialogPane.CONFIG_TYPE_CREATE) {
			return MessageFormat.format(Messages.getString("BasicWizardPage.New"), clsName);
		}

		return MessageFormat.format(Messages.getString("BasicWizardPage.Edit"), clsName);
	}

	/**
	 * Called when the user clicks the Finish button.
	 * Stops the editing of the tables in this page.
	 */
	void finish() {
		// Commits any table cell still being edited, so its value is not lost on Finish.
		SwingUtil.stopTableEditing(this);
	}

	/**
	 * Monitor according components and add {@link StatusChangeListener}.
	 *
	 * @param sc
	 *            the component to monitor
	 */
	protected void monitorStatusChangeEvent(StatusChangeable sc) {
		Assert.notNull(sc, "IStatusChangable");

		sc.addStatusChangeListener(statusChangeListener);
	}

	/**
	 * This will be invoked after all status component has done status changing
	 * like button push state.
	 */
	protected void statusChanged() {
		// do nothing
	}

	private class StatusChangeListenerImpl implements StatusChangeListener {
		public void statusChanged(StatusChangeEvent event) {
			BasicWizardPage.this.statusChanged();
		}
	}

	private class PageListenerImpl implements PageListener {
		public void pageEventFired(PageEvent event) {
			// 7099: the page is shown
			if (event.getID() == PageEvent.PAGE_OPENED) {
				changeButtonTexts();
				initButtons();

				// set focus
				Component comp = getDefaultFocusComponent();
				if (comp != null) {
					comp.requestFocus();
				}
			}
		}
	}
}
