/*
 * Creates a new log search condition by filling in the two hooks of DefineSearchConditionAction.
 * The user's existing condition names feed the duplicate-name check, and the validated condition
 * is then added as a new entry.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.kernel.modules.connector.web.console.service.LogSearchConditionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;

public class CreateSearchConditionAction extends DefineSearchConditionAction{
	
	/**
	 * Every name the user already has counts as taken, so a new condition may not reuse any of
	 * them.
	 */
	protected String[] getConditionNames(LogSearchConditionService s, SearchCondition condition) throws Exception {
		return s.getMyLogSearchConditionNames();
	}
	
	protected void defineLogSearchCondition(LogSearchConditionService s, SearchCondition condition) throws Exception {
		s.addSearchCondition(condition);
	}
}
