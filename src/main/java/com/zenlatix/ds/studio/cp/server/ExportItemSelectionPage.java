/*
 * Lets the user pick which of seven kinds of data to export, and writes each choice into the
 * shared ExportInfo as soon as its check box changes. createWizardContent builds a white,
 * vertically scrolling list of check boxes with indented descriptions. It then attaches one shared
 * item listener and inserts the option page after this page in the PageList. The listener finds
 * the changed box by its component name and calls the matching ExportInfo setter. A change to the
 * trigger box also adds or removes the option page, and every change re-checks whether Next should
 * be enabled.
 */
package com.zenlatix.ds.studio.cp.server;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.ie.ExportInfo;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.Scrollable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

class ExportItemSelectionPage extends AbstractWizardPage {
	
	/**
	 * Component names set on the check boxes. The listener tells the boxes apart only by comparing
	 * getName() with these, so each value must be distinct and must match its setName call.
	 */
	private static final String NAME_DEPLOYED		= "deployed";
	private static final String NAME_GDR			= "gdr";
	private static final String NAME_ENV			= "env";
	private static final String NAME_TRIGGER		= "trigger";
	private static final String NAME_CALENDAR		= "calendar";
	private static final String NAME_PROJECT		= "project";
	private static final String NAME_APPLOG			= "applog";

	/**
	 * Borrows the default check box font from a throwaway JCheckBox so the bold font below keeps
	 * the look-and-feel's point size. It is computed once, when the class loads.
	 */
	private static final Font baseFont = new JCheckBox().getFont();
	private static final Font checkBoxFont = new Font(null, Font.BOLD, baseFont.getSize());

	private final ImportExportWizardController controller;
	private final ExportInfo info;
	private final PageList pageList;
	/**
	 * Created once and reused. The trigger check box inserts it into pageList or removes it, so
	 * the same instance moves in and out of the wizard.
	 */
	private final ExportOptionPage exportOptionPage;
	
	/**
	 * Assigned in createItemSelectionPanel and null until createWizardContent runs, so
	 * addListeners and toggleNextButton must not be called before that.
	 */
	private JCheckBox deployedCheckBox;
	private JCheckBox gdrCheckBox;
	private JCheckBox envCheckBox;
	private JCheckBox triggerCheckBox;
	private JCheckBox calendarCheckBox;
	private JCheckBox projectCheckBox;
	private JCheckBox applogCheckBox;
	
	ExportItemSelectionPage(ImportExportWizardController controller, ExportInfo info, PageList pageList) {
		super(ResourceManager.getString(Res.EXPORT_ITEM_SELECTION_TITLE), ResourceManager.getString(Res.EXPORT_ITEM_SELECTION_DESC, LocalSystem.getProductionAbbreviation()),
			ResourceManager.getImage(Res.ICON_EXPORT_LARGE));
		Assert.notNull(controller, "ImportExportWizardController");
		Assert.notNull(info, "ExportInfo");
		Assert.notNull(pageList, "PageList");
		this.controller = controller;
		this.info = info;
		this.pageList = pageList;
		// Shares this page's controller and ExportInfo, so options chosen on the option page land
		// in the same object this page fills.
		exportOptionPage = new ExportOptionPage(controller, info);
	}

	public JComponent createWizardContent() {
		JPanel panel = createItemSelectionPanel();
		
		JScrollPane scrollPane = new JScrollPane(panel);
		// Adds a 5-pixel outer margin around the scroll pane's existing border instead of
		// replacing that border.
		scrollPane.setBorder(new CompoundBorder(new EmptyBorder(5, 5, 5, 5), scrollPane.getBorder()) );

		// Whenever the scroll pane is resized, the view jumps back to its top-left corner.
		scrollPane.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent event) {
				scrollPane.getViewport().setViewPosition(new Point(0, 0));
			}
		});
		
		// Listeners are attached only after all boxes have been set selected. Those initial
		// setSelected(true) calls therefore reach no listener, and ExportInfo keeps its prior
		// values until the user toggles a box.
		addListeners();
		// All boxes start selected, including the trigger box, so the option page is present from
		// the start. insertOptionPage skips the insert if the page is already in the list.
		insertOptionPage();
		
		return scrollPane;
	}

	/**
	 * As the first page, it disables Back and Finish and enables Next without checking the boxes.
	 * After that, toggleNextButton keeps Next in step with the boxes.
	 */
	public void setupWizardButtons() {
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
		fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
		fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
		controller.setDefaultButtonByName("NEXT");
	}
	
	/**
	 * Every item uses the same pattern: a selected, bold, transparent check box on top and its
	 * multiline description below, indented by a 30-pixel strut. The rows are stacked vertically,
	 * separated by 10-pixel struts around JSeparators.
	 */
	private JPanel createItemSelectionPanel() {

		deployedCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_DEPLOYED));
		deployedCheckBox.setName(NAME_DEPLOYED);
		deployedCheckBox.setSelected(true);
		// Non-opaque so the row panel's white background shows through the check box.
		deployedCheckBox.setOpaque(false);
		deployedCheckBox.setFont(checkBoxFont);

		gdrCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_GDR));
		gdrCheckBox.setName(NAME_GDR);
		gdrCheckBox.setSelected(true);
		gdrCheckBox.setOpaque(false);
		gdrCheckBox.setFont(checkBoxFont);
		
		envCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_ENV));
		envCheckBox.setName(NAME_ENV);
		envCheckBox.setSelected(true);
		envCheckBox.setOpaque(false);
		envCheckBox.setFont(checkBoxFont);
		
		triggerCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_TRIGGER));
		triggerCheckBox.setName(NAME_TRIGGER);
		triggerCheckBox.setSelected(true);
		triggerCheckBox.setOpaque(false);
		triggerCheckBox.setFont(checkBoxFont);
		
		calendarCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_CALENDAR));
		calendarCheckBox.setName(NAME_CALENDAR);
		calendarCheckBox.setSelected(true);
		calendarCheckBox.setOpaque(false);
		calendarCheckBox.setFont(checkBoxFont);

		projectCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_PROJECT));
		projectCheckBox.setName(NAME_PROJECT);
		projectCheckBox.setSelected(true);
		projectCheckBox.setOpaque(false);
		projectCheckBox.setFont(checkBoxFont);
		
		applogCheckBox = new JCheckBox(ResourceManager.getString(Res.CHECKBOX_APPLOG));
		applogCheckBox.setName(NAME_APPLOG);
		applogCheckBox.setSelected(true);
		applogCheckBox.setOpaque(false);
		applogCheckBox.setFont(checkBoxFont);
		
		MultilineLabel deployedLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_DEPLOYED));
		MultilineLabel gdrLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_GDR));
		MultilineLabel envLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_ENV));
		MultilineLabel triggerLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_TRIGGER));
		MultilineLabel calendarLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_CALENDAR));
		MultilineLabel projectLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_PROJECT));
		MultilineLabel applogLabel = new MultilineLabel(ResourceManager.getString(Res.LABEL_APPLOG));
		
		JPanel deployedPanel = new JPanel();
		deployedPanel.setBackground(Color.WHITE);
		deployedPanel.setLayout(new BorderLayout());
		deployedPanel.add(deployedCheckBox, BorderLayout.NORTH);
		deployedPanel.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		deployedPanel.add(deployedLabel, BorderLayout.CENTER);
		// Caps the row's maximum height at its preferred height so the vertical BoxLayout does not
		// stretch rows when the viewport is taller than the content. The width stays unbounded so
		// each row fills the panel.
		deployedPanel.setMaximumSize(new Dimension(deployedPanel.getMaximumSize().width, deployedPanel.getPreferredSize().height));

		JPanel gdrPanel = new JPanel();
		gdrPanel.setBackground(Color.WHITE);
		gdrPanel.setLayout(new BorderLayout());
		gdrPanel.add(gdrCheckBox, BorderLayout.NORTH);
		gdrPanel.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		gdrPanel.add(gdrLabel, BorderLayout.CENTER);
		gdrPanel.setMaximumSize(new Dimension(gdrPanel.getMaximumSize().width, gdrPanel.getPreferredSize().height));

		JPanel envPanel = new JPanel();
		envPanel.setBackground(Color.WHITE);
		envPanel.setLayout(new BorderLayout());
		envPanel.add(envCheckBox, BorderLayout.NORTH);
		envPanel.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		envPanel.add(envLabel, BorderLayout.CENTER);
		envPanel.setMaximumSize(new Dimension(envPanel.getMaximumSize().width, envPanel.getPreferredSize().height));

		JPanel triggerPanel = new JPanel();
		triggerPanel.setBackground(Color.WHITE);
		triggerPanel.setLayout(new BorderLayout());
		triggerPanel.add(triggerCheckBox, BorderLayout.NORTH);
		triggerPanel.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		triggerPanel.add(triggerLabel, BorderLayout.CENTER);
		triggerPanel.setMaximumSize(new Dimension(triggerPanel.getMaximumSize().width, triggerPanel.getPreferredSize().height));		

		JPanel calendarPanel = new JPanel();
		calendarPanel.setBackground(Color.WHITE);
		calendarPanel.setLayout(new BorderLayout());
		calendarPanel.add(calendarCheckBox, BorderLayout.NORTH);
		calendarPanel.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		calendarPanel.add(calendarLabel, BorderLayout.CENTER);
		calendarPanel.setMaximumSize(new Dimension(calendarPanel.getMaximumSize().width, calendarPanel.getPreferredSize().height));		
		
		JPanel projectPanel = new JPanel();
		projectPanel.setBackground(Color.WHITE);
		projectPanel.setLayout(new BorderLayout());
		projectPanel.add(projectCheckBox, BorderLayout.NORTH);
		projectPanel.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		projectPanel.add(projectLabel, BorderLayout.CENTER);
		projectPanel.setMaximumSize(new Dimension(projectPanel.getMaximumSize().width, projectPanel.getPreferredSize().height));	

		JPanel applogPanel = new JPanel();
		applogPanel.setBackground(Color.WHITE);
		applogPanel.setLayout(new BorderLayout());
		applogPanel.add(applogCheckBox, BorderLayout.NORTH);
		applogPanel.add(Box.createHorizontalStrut(30), BorderLayout.WEST);
		applogPanel.add(applogLabel, BorderLayout.CENTER);
		applogPanel.setMaximumSize(new Dimension(applogPanel.getMaximumSize().width, applogPanel.getPreferredSize().height));	

		// A Scrollable panel that tracks the viewport width. Rows shrink to the visible width and
		// only vertical scrolling is possible.
		JPanel panel = new ExportItemSelectionPanel();
		panel.setBackground(Color.WHITE);
		// Adds 10 pixels of padding on the left and right and none on the top or bottom.
		panel.setBorder(new EmptyBorder(0, 10, 0, 10));
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(Box.createVerticalStrut(10));
		panel.add(deployedPanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(new JSeparator());
		panel.add(Box.createVerticalStrut(10));
		panel.add(gdrPanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(new JSeparator());
		panel.add(Box.createVerticalStrut(10));
		panel.add(envPanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(new JSeparator());
		panel.add(Box.createVerticalStrut(10));
		panel.add(triggerPanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(new JSeparator());
		panel.add(Box.createVerticalStrut(10));
		panel.add(calendarPanel);		
		panel.add(Box.createVerticalStrut(10));
		panel.add(new JSeparator());
		panel.add(Box.createVerticalStrut(10));
		panel.add(projectPanel);
		panel.add(Box.createVerticalStrut(10));
		panel.add(new JSeparator());
		panel.add(Box.createVerticalStrut(10));
		panel.add(applogPanel);
		panel.add(Box.createVerticalStrut(10));			
		
		return panel;
	}
	
	/**
	 * One listener instance serves all seven boxes and tells them apart by name.
	 */
	private void addListeners() { 
		ExportItemCheckBoxItemListener itemListener = new ExportItemCheckBoxItemListener();
		deployedCheckBox.addItemListener(itemListener);
		gdrCheckBox.addItemListener(itemListener);
		envCheckBox.addItemListener(itemListener);
		triggerCheckBox.addItemListener(itemListener);
		calendarCheckBox.addItemListener(itemListener);
		projectCheckBox.addItemListener(itemListener);
		applogCheckBox.addItemListener(itemListener);
	}

	/**
	 * next 버튼 enable/disable 토글.
	 */
	private void toggleNextButton() {
		// Next is disabled only when all seven boxes are cleared, and any single selected box
		// enables it. For example, clearing six boxes leaves Next enabled, and clearing the
		// seventh disables it.
		if (deployedCheckBox.isSelected() == false 
			&& gdrCheckBox.isSelected() == false 
			&& envCheckBox.isSelected() == false 
			&&triggerCheckBox.isSelected() == false 
			&& calendarCheckBox.isSelected() == false 
			&& projectCheckBox.isSelected() == false 
			&& applogCheckBox.isSelected() == false)
			fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
		else 
			fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
	}
	
	/**
	 * Looks up the option page by its full title. An index of -1 means it is absent, so repeated
	 * calls from createWizardContent and from re-selecting the trigger box never add it twice. It
	 * is placed directly after this page's own title.
	 */
	private void insertOptionPage() { 
		int index = pageList.getPageIndexByFullTitle(exportOptionPage.getTitle());
		if (index == -1) { 
			pageList.insertAfter(exportOptionPage, getTitle());
		}
	}
	
	/**
	 * Called when the trigger box is cleared, so the wizard moves past the trigger options while
	 * triggers are not being exported.
	 */
	private void removeOptionPage() { 
		pageList.remove(exportOptionPage); 
	}
	
	// ▶ Inner Classes
	// ==================================================================================
	
	private class ExportItemSelectionPanel extends JPanel  implements Scrollable {
		
		/**
		 * Asks the viewport for the panel's full preferred size.
		 */
		public Dimension getPreferredScrollableViewportSize() {
	        return getPreferredSize();
	    }
		/**
		 * Paging scrolls by a fixed 50 pixels, whatever the visible area or direction.
		 */
		public int getScrollableBlockIncrement(Rectangle visibleRect,
            int orientation, int direction) {
			return 50;
	    }
	    /**
	     * Arrow and wheel steps scroll by a fixed 10 pixels.
	     */
	    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
	        return 10;
	    }
	    /**
	     * False so the panel keeps its own height and scrolls vertically when it is taller than
	     * the viewport.
	     */
	    public boolean getScrollableTracksViewportHeight() {
            return false;
	    }
	    /**
	     * True so the panel's width always matches the viewport. No horizontal scroll bar appears
	     * and the labels wrap.
	     */
	    public boolean getScrollableTracksViewportWidth() {
	        return true;
	    }		
	}
	
	private class ExportItemCheckBoxItemListener implements ItemListener { 
		public void itemStateChanged(ItemEvent event) { 
			// The source is always one of the seven check boxes, because this listener is
			// registered only on them in addListeners.
			JCheckBox checkBox = (JCheckBox) event.getSource();
			// The state is ItemEvent.SELECTED or ItemEvent.DESELECTED. Each block tests both
			// values explicitly and writes true or false to ExportInfo to match.
			int state = event.getStateChange();
			
			// The names are distinct, so exactly one of the following blocks acts on a given
			// event.
			if (checkBox.getName().equals(NAME_DEPLOYED)){ 
				if (state == ItemEvent.SELECTED) 
					info.setExportsDeployed(true);
				if (state == ItemEvent.DESELECTED)
					info.setExportsDeployed(false);
			}
			if (checkBox.getName().equals(NAME_GDR)){ 
				if (state == ItemEvent.SELECTED) 
					info.setExportsGdr(true);
				if (state == ItemEvent.DESELECTED)
					info.setExportsGdr(false);
			}
			
			if (checkBox.getName().equals(NAME_ENV)){ 
				if (state == ItemEvent.SELECTED) 
					info.setExportsEnv(true);
				if (state == ItemEvent.DESELECTED)
					info.setExportsEnv(false);
			}
			
			// Besides updating ExportInfo, the trigger box controls whether the option page is in
			// the wizard. Selecting it inserts the page after this one, and clearing it removes
			// the page.
			if (checkBox.getName().equals(NAME_TRIGGER)){ 
				if (state == ItemEvent.SELECTED) 
				{	
					info.setExportsTrigger(true);
					insertOptionPage();
				}
				if (state == ItemEvent.DESELECTED)
				{
					info.setExportsTrigger(false);
					removeOptionPage();
				}
			}
			
			if (checkBox.getName().equals(NAME_CALENDAR)){ 
				if (state == ItemEvent.SELECTED) 
					info.setExportsCalendar(true);
				if (state == ItemEvent.DESELECTED)
					info.setExportsCalendar(false);
			}
			
			if (checkBox.getName().equals(NAME_PROJECT)){ 
				if (state == ItemEvent.SELECTED)
					info.setExportsProject(true);
				if (state == ItemEvent.DESELECTED)
					info.setExportsProject(false);
			}			
			
			if (checkBox.getName().equals(NAME_APPLOG)){ 
				if (state == ItemEvent.SELECTED)
					info.setExportsApplog(true);
				if (state == ItemEvent.DESELECTED)
					info.setExportsApplog(false);
			}
			
			// Runs after every change so Next reflects the full set of boxes, not only the one
			// that changed.
			toggleNextButton();
		}
	}
}
