/*
 * Wizard page that shows one radio button per LoggerModel together with a description pane for the
 * chosen model. Choosing a button creates a new instance of that model's class by reflection,
 * stores it as the selection, enables NEXT and reports it to the WizardController. When the page
 * is shown again, the stored selection is re-instantiated and reported once more.
 * setupWizardButtons disables BACK and FINISH and enables NEXT only once a model is selected.
 */
package com.zenlatix.ds.studio.cp.applog;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.AssertionException;
import com.zenlatix.ds.gui.comp.MessagePane;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

//Loggerモデルの選択を行うパネルを提供するWizardStepコンポーネントです。
class SelectLoggerModelPage extends AbstractWizardPage {

	private final WizardController controller;
	private List<LoggerModel> loggerModelList;
	private LoggerModel selectedLoggerModel = null;

	private MessagePane descPane;

	SelectLoggerModelPage(WizardController controller,List<LoggerModel> modelList) {

		super(	ResourceManager.getString(Res.SELECT_PAGE_BANNER_TITLE),
				ResourceManager.getString(Res.SELECT_PAGE_BANNER_DESC),
				ResourceManager.getImage(Res.ICON_ADD));
		// The controller must be non-null; Assert.notNull enforces this before it is stored.
		Assert.notNull(controller, "WizardController");

		//initiated outside of this class.
		this.controller = controller;
		this.loggerModelList = modelList;
	}

	/**
	 * On any exception an error dialog is shown and null is returned, and the show listener is
	 * then not registered.
	 */
	public JComponent createWizardContent() {
		try {
			JPanel panel = createSelectLoggerModelPanel();

			panel.setBorder(getContentThinBorder());

			// Registered only after the content is built, so re-selection on show can only happen
			// for a page that has content.
			addComponentListener(
					new SelectLoggerModelPageComponentListener()
				);

			return panel;
		}
		catch(Exception e) {
			ErrorDialog dialog = new ErrorDialog((Frame) null, ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager.getString(Res.ERROR_DIALOG_MSG), e, true);
			dialog.show();
		}

		return null;
	}
	public void setupWizardButtons() {
		// 7001: enable, 7002: disable
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");

		// Restores NEXT to match the selection when the page's buttons are set up again.
		if(getSelectedLoggerModel() == null)
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		else
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");

		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		fireButtonEvent(ButtonEvent.SHOW_BUTTON, "CANCEL");
		controller.setDefaultButtonByName("NEXT");
	}

	private void setNextButtonEnabled(boolean enabled) {
		if(enabled)
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		else
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
	}


	private JPanel createSelectLoggerModelPanel(){
		JPanel pane = new JPanel();
		pane.setBorder(new EmptyBorder(10,10,10,10));
		pane.setLayout(new BorderLayout());

		//NORTH: type select area
		JPanel radioPane = new JPanel(new GridLayout(loggerModelList.size() + 1, 1, 10, 0));
		radioPane.setBorder(new EmptyBorder(5,10,5,10));
		pane.add( radioPane, BorderLayout.NORTH);

		//CENTER: description area
		descPane=   new MessagePane(0,"",ResourceManager.getString(Res.CONFIG_PAGE_DESC_NOSELECT));
		pane.add( descPane, BorderLayout.CENTER);

		JLabel label = new JLabel(ResourceManager.getString(Res.CONFIG_PAGE_LABEL_LOGGER));
		radioPane.add(label);

		ButtonGroup typeButtonGroup = new ButtonGroup();
		for (Iterator<LoggerModel> iter = loggerModelList.iterator(); iter.hasNext(); ) {
			LoggerModel model = iter.next();
			JRadioButton radio = new JRadioButton();
 			radio.setText(model.getTypeName());
 			// Each listener keeps the list's model only as a prototype; the controller receives
 			// new instances of its class, not this object.
 			radio.addActionListener(new TypeRadioButtonActionListener(radio,model));
 			typeButtonGroup.add(radio);
 			radio.setBorder(new EmptyBorder(10, 10, 10, 10));
 			radioPane.add(radio);
		}

		return pane;
	}

	void fireSelectedModelChangedWithRefresh(LoggerModel newModel) {
		//get new instance.
		try {
			// Needs a no-argument constructor accessible from this package; reflection failures
			// are rethrown as AssertionException.
			newModel = newModel.getClass().newInstance();
		} catch (IllegalAccessException exc) {
			throw new AssertionException(exc);
		} catch (InstantiationException exc) {
			throw new AssertionException(exc);
		}

		// Replaces any earlier selection, so the controller is given the newest instance.
		selectedLoggerModel = newModel;

		if (getSelectedLoggerModel() != null) {
			setNextButtonEnabled(true);
			controller.fireLoggerTypeSelected(newModel);
		}
		else {
			setNextButtonEnabled(false);
		}
	}

	LoggerModel getSelectedLoggerModel() {
		return selectedLoggerModel;
	}

	class TypeRadioButtonActionListener implements ActionListener {

		private LoggerModel model;
		private final JRadioButton button;

		TypeRadioButtonActionListener(JRadioButton button,LoggerModel model) {
			this.button = button;
			this.model = model;
		}

		public void actionPerformed(ActionEvent e) {

			// Acts only when the button ends up selected.
			if (button.isSelected()) {
				fireSelectedModelChangedWithRefresh(model);
				// The description pane is updated after the controller has been notified of the
				// new model.
				descPane.setTitle(model.getTypeName());
				descPane.setMessage(model.getDescription());
			}
		}
	}

	class SelectLoggerModelPageComponentListener extends ComponentAdapter {

		public void componentShown(ComponentEvent e) {
			// Creates another instance of the same class, so the controller receives a fresh model
			// each time the page is shown.
			if(selectedLoggerModel!=null)
				fireSelectedModelChangedWithRefresh(selectedLoggerModel);
		}
	}
}
