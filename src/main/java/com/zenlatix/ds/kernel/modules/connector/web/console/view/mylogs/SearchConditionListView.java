/*
 * Holds the user's saved search conditions for the list page. The constructor asserts that the
 * array is not null and then keeps it as given.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs;

import com.zenlatix.ds.common.fw.Assert;

/**
 * The user's saved log search conditions.
 */
public class SearchConditionListView {

    private final SearchCondition[] conditions;

    public SearchConditionListView(SearchCondition[] conditions) {
        Assert.notNull(conditions, "SearchCondition[]");
        this.conditions = conditions;
    }

    public SearchCondition[] getConditions() {
        return conditions;
    }
}
