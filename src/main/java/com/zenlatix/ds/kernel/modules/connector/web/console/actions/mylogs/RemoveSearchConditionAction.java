/*
 * Deletes the saved log search condition named by the form field name. It then reloads the user's
 * conditions into the condition-list-view session attribute, so the list page no longer shows the
 * removed entry. An exception from the removal ends the action before the list view is replaced.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.LogSearchConditionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchConditionListView;
import com.zenlatix.ds.lsc.LogSearchConditionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class RemoveSearchConditionAction extends BaseAction{

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		// The name is passed to the service as it is, with no blank check in this action.
		String name = (String)((DynaActionForm)form).get("name");
		
		LogSearchConditionService s = new LogSearchConditionService(
				getSessionId(req),
				getDataSpiderSessionManager(req), 
				(LogSearchConditionManager)getModuleProxy(LogSearchConditionManager.class));
		
		s.removeSearchCondition(name);
		
		SearchConditionListView view = new SearchConditionListView(s.getMyLogSearchConditions());
		req.getSession().setAttribute("condition-list-view", view);
		return mapping.findForward("success");
	}
}
