/*
 * Reads a category order and a per-category module order from the "modulecomponents" resource
 * bundle once, when the class initializes. It then uses these orders to arrange module IDs. The
 * static block reads the categories first and then, for each category, its module list, filling
 * the maps that the static getters share. Any failure there becomes an
 * ExceptionInInitializerError, which leaves the class unusable. sortModuleNames asks a connection
 * for each module's category and arranges the IDs by category order, then by the configured module
 * order within each category.
 */
package com.zenlatix.ds.common.dp.util;

import com.zenlatix.ds.common.dp.connection.DataProcessingConnection;
import com.zenlatix.ds.common.dp.connection.DataProcessingModuleMetaData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

public class ModuleComponentInformationManager {
	/**
	 * Category names in index order: category.0.name, category.1.name, and so on below
	 * category.count.
	 */
	private static final String[] ORDERED_CATEGORY_NAMES;
	private static final Map<String,String> CATEGORY_DISPLAYNAME_MAP;
	private static final Map<String,String[]> ORDERED_MODULE_NAME_MAP;
	
	static {
		ORDERED_MODULE_NAME_MAP = new HashMap<String, String[]>();
		CATEGORY_DISPLAYNAME_MAP = new HashMap<String, String>();
		try {
			ResourceBundle resourceBundle = ResourceBundle.getBundle("modulecomponents");
			ORDERED_CATEGORY_NAMES = initializeCategoryInformations(resourceBundle);
			initializeModuleInformations(resourceBundle, ORDERED_CATEGORY_NAMES);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}
	
	public static String[] getOrderedCategoryNames() {
		return ORDERED_CATEGORY_NAMES;
	}
	
	public static String[] getOrderedModuleNames(String categoryName) {
		return ORDERED_MODULE_NAME_MAP.get(categoryName);
	}
	
	/**
	 * カテゴリの表示用名を返します。
	 * カテゴリ名に対応する表示用名がなければ、カテゴリ名をそのまま返します。 
	 */
	public static String getCategoryDisplayName(String categoryName) {
		String displayName = CATEGORY_DISPLAYNAME_MAP.get(categoryName);
		if (displayName != null) {
			return displayName;
		}
		
		return categoryName;
	}
	
	/**
	 * Returns each ID once. Example: categories [a, b], a's order [m2, m1], input [m1, m2, x],
	 * with m1 and m2 in a and x's metadata failing. The result is m2, m1, x, because IDs without a
	 * known category are appended last in input order.
	 */
	public static String[] sortModuleNames(DataProcessingConnection dpConnection, String[] moduleIds) throws Exception {
		Set<String> moduleIdSet = new LinkedHashSet<String>();

		Map<String, String> categoryMap = new HashMap<String, String>();
		for (String moduleId : moduleIds) {
			try {
				DataProcessingModuleMetaData moduleMetaData = dpConnection.getMetaData(moduleId);
				String category = moduleMetaData.getModuleInfo().getStringAttribute("category");
				categoryMap.put(moduleId, category);
			} catch (Exception e) {
				// A module whose metadata cannot be read gets no category and is only added by the
				// final loop.
				Res.common().warn("Failed to get meta data for moduleComponent. moduleId=" + moduleId, e);
			}
		}
		for (String categoryName : getOrderedCategoryNames()) {
			List<String> categoryModuleIdList = new ArrayList<String>();
			for (String moduleId : moduleIds) {
				String moduleCategoryName = categoryMap.get(moduleId);
				if (categoryName != null && categoryName.equals(moduleCategoryName)) {
					categoryModuleIdList.add(moduleId);
				}
			}
			String[] orderedCategoryModuleIds = getOrderedModuleNames(categoryName);
			// Configured IDs come first, in configured order. The loop after this one adds the
			// category's other IDs in input order, and the LinkedHashSet ignores repeats.
			for (String orderedCategoryModuleId : orderedCategoryModuleIds) {
				for (String categoryModuleId : categoryModuleIdList) {
					if (orderedCategoryModuleId != null && orderedCategoryModuleId.equals(categoryModuleId)) {
						moduleIdSet.add(categoryModuleId);
					}
				}
			}
			for (String categoryModuleId : categoryModuleIdList) {
				moduleIdSet.add(categoryModuleId);
			}
		}
		
		// Appends IDs that matched no configured category, keeping their input order.
		for (String moduleId : moduleIds) {
			moduleIdSet.add(moduleId);
		}
	
		return moduleIdSet.toArray(new String[0]);
	}
	
	private static String[] initializeCategoryInformations(ResourceBundle resourceBundle) throws Exception {
		
		// A missing or non-numeric category.count throws here and fails class initialization.
		int categoryCount = Integer.parseInt(resourceBundle.getString("category.count"));

		List<String> categoryNameList = new ArrayList<String>();
		for (int i = 0; i < categoryCount; i++) {
			String categoryNameKey = "category." + i + ".name";
			String categoryName = null;
			try {
				categoryName = resourceBundle.getString(categoryNameKey);
				categoryNameList.add(categoryName);
			} catch (MissingResourceException e) {
				throw new InvalidModuleComponentPropertiesException(
						"Category name is not defined. propertyKey=" + categoryNameKey, e);
			}

			String categoryDisplayNameKey = "category." + i + ".displayname";
			try {
				String categoryDisplayName = resourceBundle.getString(categoryDisplayNameKey);
				CATEGORY_DISPLAYNAME_MAP.put(categoryName, categoryDisplayName);
			} catch (MissingResourceException e) {
				throw new InvalidModuleComponentPropertiesException(
					"Category diplay name is not defined. propertyKey=" + categoryDisplayNameKey, e);
			}
		}
		
		return categoryNameList.toArray(new String[0]);
	}
	
	private static void initializeModuleInformations(ResourceBundle resourceBundle, String[] categoryNames) 
		throws Exception {
		
		for (String categoryName : categoryNames) {
			List<String> moduleIdList = new ArrayList<String>();
			int moduleIdCount = 0;
			try {
				// A missing or non-numeric <category>.count counts as zero modules, so that
				// category maps to an empty array rather than being absent.
				moduleIdCount = Integer.parseInt(resourceBundle.getString(categoryName + ".count"));
			} catch (NumberFormatException ne) {

			} catch (MissingResourceException mre) {

			}
			
			for (int i = 0; i < moduleIdCount; i++) {
				// Every index below the count must exist; a missing <category>.<i> throws
				// MissingResourceException and fails initialization.
				String moduleId = resourceBundle.getString(categoryName + "." + i);
				moduleIdList.add(moduleId);
			}
			
			ORDERED_MODULE_NAME_MAP.put(categoryName, moduleIdList.toArray(new String[0]));
		}
	}
}
