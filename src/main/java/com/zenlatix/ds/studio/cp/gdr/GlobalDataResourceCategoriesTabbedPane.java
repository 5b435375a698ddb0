/*
 * Builds a two-level tab view for choosing a global resource type. The outer tabs are categories
 * and the inner tabs are module labels. Each inner tab holds one toggle button per resource
 * flagged as global. Categories and module groups with no such resource are left out, so no tab
 * ends up empty. All buttons share one ButtonGroup and write the chosen module/resource pair into
 * `selected`. A single press enables the page's Next button, and a double press triggers it.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.categorytabbedpane.CategoryTabbedPane;
import com.zenlatix.ds.gui.comp.categorytabbedpane.SubCategoryTabbedPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

@SuppressWarnings("serial")
class GlobalDataResourceCategoriesTabbedPane extends CategoryTabbedPane {
	
	private final GlobalDataResourceCategories model;
	
	private final SelectResourceTypePage page;
	
	/**
	 * Stays null until some button receives a single press; after that it holds the most recent
	 * choice, which `getSelectedResourceType` reports to the page.
	 */
	private GlobalDataResourceType selected;

	/**
	 * One group spans every module panel in every tab, so selecting a button deselects any button
	 * in any other tab.
	 */
	private ButtonGroup buttonGroup;
	
	GlobalDataResourceCategoriesTabbedPane(GlobalDataResourceCategories model, SelectResourceTypePage page) {
		
		// Must be assigned before `initGUI` runs, because building the module panels adds each new
		// button to this group.
		buttonGroup = new ButtonGroup();
		
		Assert.notNull(model, "DataResourceCategories");
		Assert.notNull(page, "SelectResourceTypePage");
		
		this.model = model;
		this.page = page;
		
		initGUI();
		
	}
	
	GlobalDataResourceType getSelectedResourceType() {
		return selected;
	}
	
	/**
	 * Walks categories in the order the model returns them and adds one outer tab per non-empty
	 * category; within it, adds one inner tab per module label whose modules yield a panel.
	 */
	private void initGUI() {
		
		GlobalDataResourceCategory[] categories = model.getCategories();
		
		int length = categories.length;
		
		for (int i = 0; i < length; i++) {
			
			GlobalDataResourceCategory category = categories[i];
			
			// Skipping here keeps a category with no global resource from producing an outer tab
			// with no inner tabs.
			if (isCategoryEmpty(category)) {
				continue;
			}
			
			SubCategoryTabbedPane tabbedPane = new SubCategoryTabbedPane();
			
			tabbedPane.setOpaque(true);
			tabbedPane.setBorder(BorderFactory.createEmptyBorder());
			
			add(category.getLabel(), tabbedPane);
			
			String[] moduleLabels = category.getModuleLabels();
			
			for (int j = 0; j < moduleLabels.length; j++) {
				
				String moduleLabel = moduleLabels[j];
				
				ModuleItem[] moduleItems = category.getModules(moduleLabel);
				
				ModulePanel modulePanel = createModulePanel(moduleItems);
				
				// A null panel means every module under this label lacks a global resource, so no
				// inner tab is added for the label.
				if (modulePanel != null) {
					
					tabbedPane.add(moduleLabel, modulePanel);
					
				}
				
			}
			
		}
		
	}
	
	/**
	 * Returns false as soon as any module under any label has a global resource; returns true when
	 * there are no labels or every module fails `isModuleEmpty`.
	 */
	private boolean isCategoryEmpty(GlobalDataResourceCategory category) {
		
		Assert.notNull(category, "DataResourceCategory");
		
		final String[] moduleLabels = category.getModuleLabels();
		
		if (moduleLabels.length == 0) {
			return true;
		}
		
		for (int i = 0; i < moduleLabels.length; i++) {
			
			final ModuleItem[] moduleItems = category.getModules(moduleLabels[i]);
			
			final int length = moduleItems.length;
			
			for (int j = 0; j < length; j++) {
				
				if (!isModuleEmpty(moduleItems[j])) {
					return false;
				}
				
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * A module counts as empty unless at least one of its resources is flagged global; non-global
	 * resources are ignored, so a module holding only those is empty.
	 */
	private boolean isModuleEmpty(ModuleItem module) {
		
		Assert.notNull(module, "ModuleItem");
		
		final GlobalDataResourceItem[] resources = module.getResources();
		
		if (resources.length > 0) {
			
			for (int i = 0; i < resources.length; i++) {

				if (resources[i].isGlobalResource()) {
					
					return false;
					
				}
				
			}
			
		}
		
		return true;
		
	}
	
	/**
	 * Keeps only modules that pass the emptiness check, in their original order, and returns null
	 * instead of a panel when none remain.
	 */
	private ModulePanel createModulePanel(ModuleItem[] moduleItems) {
		
		List list = new ArrayList();
		
		int length = moduleItems.length;
		
		for (int i = 0; i < length; i++) {
			
			ModuleItem module = moduleItems[i];
			
			if (!isModuleEmpty(module)) {
				list.add(module);
			}
			
		}
		
		final ModuleItem[] modules = (ModuleItem[]) list.toArray(new ModuleItem[0]);
		
		return modules.length == 0 ? null : new ModulePanel(modules);
		
	}
	
	private class ModulePanel extends JPanel {
		
		private final ModuleItem[] modules;
		
		ModulePanel(ModuleItem[] modules) {
			
			Assert.notNull(modules, "ModuleItem[]");
			
			this.modules = modules;
			
			initGUI();
			
		}
		
		private void initGUI() {
			
			setBackground(Color.WHITE);
			setLayout(new FlowLayout(FlowLayout.LEFT));
			
			for (int i = 0; i < modules.length; i++) {
				
				ModuleItem module = modules[i];
				
				GlobalDataResourceItem[] resources = module.getResources();
				
				final int length = resources.length;
				
				for (int j = 0; j < length; j++) {
					
					// Uses the same global flag as `isModuleEmpty`, so every panel built here
					// holds at least one button.
					if (resources[j].isGlobalResource()) {
						
						ResourceButton button = new ResourceButton(module, resources[j]);
						buttonGroup.add(button);
						add(button);
						// A 5x1 spacer follows each button inside the left-aligned FlowLayout.
						add(Box.createRigidArea(new Dimension(5, 1)));
						
					}
					
				}
				
			}
			
		}
		
	}
	
	private class ResourceButton extends JToggleButton {
		 
		private final ModuleItem module;

		private final GlobalDataResourceItem resource;
		
		private final Color focusColor = new Color(85, 115, 170);
		
		ResourceButton(ModuleItem module, GlobalDataResourceItem resource) {
			
			Assert.notNull(module, "ModuleItem");
			Assert.notNull(resource, "ResourceItem");
			
			this.module = module;
			this.resource = resource;
			
			initGUI();
			addListener();
			
		}
		
		/**
		 * Draws the dotted outline on top of the normal rendering, and only while the pointer is
		 * over the button; `setRolloverEnabled(true)` in `initGUI` is what makes the model report
		 * rollover.
		 */
		public void paint(Graphics g) {
			
			super.paint(g);
			
			ButtonModel model = getModel();

			if (model.isRollover()) {
				
				final int width = getWidth();
				final int height = getHeight();
				
				g.setColor(focusColor);
				
				drawDashedRect(g, 0, 0, width, height);
				
			}
			
		}
		
		private void initGUI() {
			
			setBackground(Color.WHITE);
			setRolloverEnabled(true);
			setIcon(resource.getIcon());
			setToolTipText(resource.getLabel());
			
			setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(2, 2, 2, 2),
				BorderFactory.createLineBorder(Color.GRAY)));
			
		}
		
		/**
		 * Draws dashed rectangular border.
		 * 
		 * @param g Graphics
		 * @param x x
		 * @param y y
		 * @param width width
		 * @param height height
		 */
		private void drawDashedRect(Graphics g, int x, int y, int width, int height) { 
		    
		    // Lights every second pixel along each edge; with width 5 the top and bottom rows get
		    // dots at x = 0, 2, 4, and with height 4 the side columns get dots at y = 0, 2.
		    for (int vx = x; vx < x + width; vx += 2) { 
		    	
		        g.fillRect(vx, y, 1, 1); 
		        g.fillRect(vx, y + height - 1, 1, 1); 
		        
		    } 
		    
		    for (int vy = y; vy < y + height; vy += 2) { 
		    	
		        g.fillRect(x, vy, 1, 1); 
		        g.fillRect(x + width - 1, vy, 1, 1); 
		        
		    }
		    
		}
		
		private void addListener() {
			
			addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent event) {
					
					final int clickCount = event.getClickCount();
					
					// Reacts on press rather than on click. The first press of a double click has
					// count 1, so `selected` is already set when count 2 triggers Next. Counts
					// above 2 do nothing.
					if (clickCount == 1) {	
						
						selected = new GlobalDataResourceType(module, resource);
						
						//enables Next button when a resource type is selected
						page.setNextButtonEnabled(true);
						
					} else if (clickCount == 2) {
						
						page.clickNextButton();
						
					}
					
				}
			});
			
		}
		
	}

}
