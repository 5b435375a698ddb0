/*
 * Handles saving changes to an existing saved log-search condition. It reuses the
 * DefineSearchConditionAction flow and changes only the name check and the save call.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.kernel.modules.connector.web.console.service.LogSearchConditionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;

import java.util.ArrayList;
import java.util.List;

public class UpdateSearchConditionAction extends DefineSearchConditionAction {

    /**
     * Leaves out the condition's original name, so keeping or re-saving under that same name is
     * not reported as a duplicate of itself.
     */
    @Override
    protected String[] getConditionNames(LogSearchConditionService logSearchConditionService,
            SearchCondition searchCondition) throws Exception {
        List<String> names = new ArrayList<String>();
        for (String name: logSearchConditionService.getMyLogSearchConditionNames()) {
            if (!name.equals(searchCondition.getOriginalName())) {
                names.add(name);
            }
        }
        
        return names.toArray(new String[names.size()]);
    }

    @Override
    protected void defineLogSearchCondition(LogSearchConditionService logSearchConditionService,
            SearchCondition searchCondition) throws Exception {
        // Overwrites the stored condition instead of creating a new one.
        logSearchConditionService.updateSearchCondition(searchCondition);
    }

}
