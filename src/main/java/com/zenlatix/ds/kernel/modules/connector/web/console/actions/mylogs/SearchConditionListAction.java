/*
 * Loads the current user's saved log search conditions into a SearchConditionListView. It stores
 * the view under condition-list-view in the session and forwards to success. The create, update
 * and remove actions write the same attribute after they change the list.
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

public class SearchConditionListAction extends BaseAction{

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		
		LogSearchConditionService s = new LogSearchConditionService(
				getSessionId(req),
				getDataSpiderSessionManager(req), 
				(LogSearchConditionManager)getModuleProxy(LogSearchConditionManager.class));
		
		// The list is read fresh on every request, so it shows changes made by the other actions.
		SearchConditionListView view = new SearchConditionListView(s.getMyLogSearchConditions());
		req.getSession().setAttribute("condition-list-view", view);
		return mapping.findForward("success");
	}
}
