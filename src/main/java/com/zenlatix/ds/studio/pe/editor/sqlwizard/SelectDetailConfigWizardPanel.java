/*
 * Second step of the SELECT wizard: a tabbed pane with a condition panel and an order-by panel. It
 * takes the diagram, divider position and tab index from the basic step, places the diagram in the
 * condition panel and selects the saved tab. Each tab switch is reported back to the basic step as
 * it happens. Next stays enabled unless some condition in the model has an empty value, and going
 * back returns the condition panel's diagram and divider position to the basic step.
 */
package com.zenlatix.ds.studio.pe.editor.sqlwizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectDetailConfigWizardPanel extends SQLWizardPanel implements ConditionModelListener {
	private JTabbedPane tabbedPane;
	private ConditionPanel conditionPanel;
	private SQLWizardPanel nextWizardPanel;

	private ConditionTable conditionTable;

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                          Constructor                                |
	//|                                                                     |
	//+---------------------------------------------------------------------+

	SelectDetailConfigWizardPanel(SQLWizard wizard, SelectBasicConfigWizardPanel prevWizardPanel, TableDiagramScrollPane diagram, int dividerLocation, int tabIndex) {
		super(wizard, prevWizardPanel);

		// These calls use conditionPanel and tabbedPane, which only configureMiddlePanel assigns.
		setDiagram(diagram, dividerLocation);
		setSelectedTab(tabIndex);
		setSQLButtonEnabled(false);

		// Only condition changes affect this step's Next button, so only that listener is added.
		wizard.getModel().addConditionModelListener(this);
	}

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                   Abstract Classes Implementation                   |
	//|                                                                     |
	//+---------------------------------------------------------------------+

	@Override
	SQLWizardPanel getPrevWizardPanel() {
		// The diagram and divider position go back to the basic step so its view matches what was
		// last shown here.
		int dividerLocation = conditionPanel.getDividerLocation();
		TableDiagramScrollPane diagram = conditionPanel.getDiagram();

		SelectBasicConfigWizardPanel prev = (SelectBasicConfigWizardPanel)prevWizardPanel;
		prev.setDividerLocation(dividerLocation);
		prev.setDiagram(diagram);

		return super.getPrevWizardPanel();
	}


	@Override
	String getTitle() { return Res.getString(LocalKeys.SELECT_DETAIL_TITLE); }


	@Override
	String getMessageLabelString() { return Res.getString(LocalKeys.SELECT_DETAIL_MESSAGE_LABEL); }


	@Override
	String getMessageAreaString() { return Res.getString(LocalKeys.SELECT_DETAIL_MESSAGE_AREA); }


	@Override
	boolean hasNextWizardPanel() { return true; }


	@Override
	SQLWizardPanel getNextWizardPanel() {
		// Created once and reused, so the same SelectExecutionWizardPanel instance is returned on
		// every later forward move.
		if (nextWizardPanel == null) {
			nextWizardPanel = new SelectExecutionWizardPanel(getWizard(), this);
		}

		return nextWizardPanel;
	}


	@Override
	void configureMiddlePanel() {
		tabbedPane = new JTabbedPane();
		conditionPanel = new ConditionPanel(wizard.getModel()) ;
		// The condition tab is index 0 and the order-by tab is index 1; these are the values
		// tabIndex carries between steps.
		tabbedPane.addTab(Res.getString(LocalKeys.TAB_CONDITION), conditionPanel);
		tabbedPane.addTab(Res.getString(LocalKeys.TAB_ORDERBY), new OrderByPanel(wizard.getModel()));
		// The listener is added after both tabs, so inserting them is not reported back to the
		// basic step.
		tabbedPane.addChangeListener(new TabbedPaneChangeListener());

		JPanel middlePanel = getMiddlePanel();
		middlePanel.setLayout(new BorderLayout());
		middlePanel.add(tabbedPane);
	}


	@Override
	boolean usesDefaultBottomPanel() { return false; }


	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|              ConditionModelListener Implementation                   |
	//|                                                                     |
	//+---------------------------------------------------------------------+
	public void conditionChanged(SQLWizardModelEvent event) {
		SQLWizardModel model = event.getModel();
		int count = model.getConditions().length;
		// With no conditions Next is always enabled; otherwise every condition needs a value, e.g.
		// two conditions where one value is "" disable Next.
		if (count > 0) {
			boolean b = isAllConditionValueSet(event);
			setNextButtonEnabled(b);

		} else {
			setNextButtonEnabled(true);
		}
	}

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                         Private Methods                             |
	//|                                                                     |
	//+---------------------------------------------------------------------+
	private boolean isAllConditionValueSet(SQLWizardModelEvent event) {
		SQLWizardModel model = event.getModel();
		Condition[] conditions = model.getConditions();

		for (int i = 0; i < conditions.length; i++) {
			String value = conditions[i].getValue();
			// Only null or zero-length values fail; a value made of spaces counts as set.
			if (value == null || value.length() == 0) return false;
		}

		return true;
	}


	private void setDiagram(TableDiagramScrollPane diagram, int dividerLocation) {
		conditionPanel.setDiagram(diagram, dividerLocation);
	}


	private void setSelectedTab(int tabIndex) {
		tabbedPane.setSelectedIndex(tabIndex);
	}

	//+---------------------------------------------------------------------+
	//|                                                                     |
	//|                         Inner Classes                               |
	//|                                                                     |
	//+---------------------------------------------------------------------+
	private class TabbedPaneChangeListener implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			int index = tabbedPane.getSelectedIndex();
			// Every tab switch is pushed straight to the basic step, so going back and then
			// forward reopens the last tab viewed.
			SelectBasicConfigWizardPanel p = (SelectBasicConfigWizardPanel)prevWizardPanel;
			p.setTabIndex(index);
		}
	}
}
