/*
 * Wraps a category array for the console view, storing and returning the same reference.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.gr;

public class GlobalResourceCategoryView {

	private final GlobalResourceCategory[] categories;
	
	public GlobalResourceCategoryView(GlobalResourceCategory[] categories) {
		this.categories = categories;
	}
	
	public GlobalResourceCategory[] getCategories() {
		return categories;
	}

}
