/*
 * An ordered list of resource categories with lookup by label. Categories keep the order they were
 * added in, and duplicates are allowed. getCategory scans them in that order, returns the first
 * one whose label equals the given name, and returns null when none matches.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;

import java.util.ArrayList;
import java.util.List;

final class GlobalDataResourceCategories {

  private final List categoryList = new ArrayList();

  // ==================================================
  // Logic
  // ==================================================
  void addCategory(GlobalDataResourceCategory globalDataResourceCategory) {
    Assert.notNull(globalDataResourceCategory, "DataResourceCategory");

    categoryList.add(globalDataResourceCategory);
  }

  /**
   * Each call builds a new array, so changing it does not affect the list.
   */
  GlobalDataResourceCategory[] getCategories() {
    return (GlobalDataResourceCategory[]) categoryList.toArray(new GlobalDataResourceCategory[0]);
  }

  GlobalDataResourceCategory getCategory(String categoryName) {
    // A null or blank name is rejected before the search.
    Assert.notNullNorBlank(categoryName, "Category Name");

    GlobalDataResourceCategory[] categories = getCategories();
    for (int i = 0, length = categories.length; i < length; i++) {
      GlobalDataResourceCategory category = categories[i];

      if (category.getLabel().equals(categoryName)) {
        return category;
      }
    }

    return null;
  }

}
