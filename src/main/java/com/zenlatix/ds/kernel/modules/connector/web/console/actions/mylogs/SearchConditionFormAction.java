/*
 * Sets up the session state that the search condition form page reads. executeAction gets the
 * SearchCondition to edit from the subclass hook createSearchCondition and stores it under
 * search-condition. It stores the list of all user names under user-name-list-view. It also stores
 * a ConditionFormInfo with the subclass's action URL and button text under condition-form-info.
 * DefineSearchConditionAction later reads search-condition and removes all three attributes once a
 * save succeeds.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.LogSearchConditionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.ConditionFormInfo;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.UserNameListView;
import com.zenlatix.ds.lsc.LogSearchConditionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class SearchConditionFormAction extends BaseAction{

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		LogSearchConditionService lscService = new LogSearchConditionService(getSessionId(req),
				getDataSpiderSessionManager(req), 
				(LogSearchConditionManager)getModuleProxy(LogSearchConditionManager.class));

		// The condition is stored before the other attributes; if createSearchCondition throws, no
		// form state is written.
		SearchCondition condition = createSearchCondition(mapping, form, req, res, lscService);
		req.getSession().setAttribute("search-condition", condition);
		
		UserService userService = new UserService((UserManager)getModuleProxy(UserManager.class));
		
		// The list holds every user name from UserManager, not only the logged-in user's.
		UserNameListView userNames = new UserNameListView(userService.getUserNames());
		req.getSession().setAttribute("user-name-list-view", userNames);

		// The URL and button text are the only differences between the add and update forms, which
		// is why they come from abstract hooks.
		ConditionFormInfo formInfo = new ConditionFormInfo();
		formInfo.setActionUrl(getActionUrl(req, mapping));
		formInfo.setButtonText(getButtonText(req));
		req.getSession().setAttribute("condition-form-info", formInfo);
		return mapping.findForward("success");
	}

	protected abstract SearchCondition createSearchCondition(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res,
			LogSearchConditionService s) throws Exception;

	protected abstract String getActionUrl(HttpServletRequest req, ActionMapping mapping);

	protected abstract String getButtonText(HttpServletRequest req);
}
