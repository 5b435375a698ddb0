package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all categorized modules.
 * It can vomit module label sets.
 */
final class GlobalDataResourceCategory {
	
	private final String label;
	
	/*module label as key, list of ModuleItem as value*/
	private final Map moduleItemMap = new LinkedHashMap();
	
	GlobalDataResourceCategory(String label) {
		
		Assert.notNullNorBlank(label, "label");
		
		this.label = label;
		
	}
	
	String getLabel() {
		return label;
	}
	
	/**
	 * Adds a module to this category.
	 * 
	 * @param moduleItem a module to be added to this category
	 */
	void addModule(ModuleItem moduleItem) {
		
		Assert.notNull(moduleItem, "ModuleItem");
		
		final String moduleLabel = moduleItem.getLabel();
		
		// Items with the same label share one list, so several modules can appear under one label.
		final List moduleItemList = getModuleItemList(moduleLabel);
		
		moduleItemList.add(moduleItem);
		
	}
	
	/**
	 * Returns a set of module labels which belong to this category.
	 * 
	 * @return module label sets
	 */
	String[] getModuleLabels() {
		
		final Set keySet = moduleItemMap.keySet();
		
		return (String[]) keySet.toArray(new String[0]);
		
	}
	
	/**
	 * Returns modules corresponding to the specified module label.
	 * 
	 * @param moduleLabel a label of a module to get
	 * @return a set of modules
	 */
	ModuleItem[] getModules(String moduleLabel) {
		
		// Asking for an unknown label registers it with an empty list as a side effect, so it then
		// appears in getModuleLabels.
		List moduleItemList = getModuleItemList(moduleLabel);
		
		return (ModuleItem[]) moduleItemList.toArray(new ModuleItem[0]);
		
	}
	
	/**
	 * Returns a list of modules.
	 * If there is no such module with specified label, creates new list and returns it.
	 * 
	 * @param moduleLabel a label of a module to get
	 * @return a list of modules
	 */
	private List getModuleItemList(String moduleLabel) {
		
		// Labels must be neither null nor blank, or the assertion fails.
		Assert.notNullNorBlank(moduleLabel, "Module label");
		
		if (!moduleItemMap.containsKey(moduleLabel)) {
			
			List moduleItemList = new ArrayList();
			
			moduleItemMap.put(moduleLabel, moduleItemList);
			
		}
		
		return (List) moduleItemMap.get(moduleLabel);
		
	}
	
}
