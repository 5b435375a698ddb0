package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.LogSearchConditionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchConditionListView;
import com.zenlatix.ds.lsc.LogSearchConditionManager;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * Saves a log search condition edited on the condition form, as a template shared by the create
 * flow. executeAction takes the SearchCondition the form action left in the session under
 * search-condition and copies the request parameters into it. It then validates the condition with
 * SearchConditionInputCheck, using the names that getConditionNames supplies. If the check fails,
 * the user goes back to the input page. If it passes, defineLogSearchCondition stores the
 * condition, the condition list view is refreshed, and the three form-related session attributes
 * are removed.
 */
public abstract class DefineSearchConditionAction extends BaseAction{

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		LogSearchConditionService s = new LogSearchConditionService(
				getSessionId(req),
				getDataSpiderSessionManager(req), 
				(LogSearchConditionManager)getModuleProxy(LogSearchConditionManager.class));
		
		Map paramMap = req.getParameterMap();
		// The object is read from the session rather than built here, so this action relies on
		// SearchConditionFormAction having run first in the same HTTP session.
		SearchCondition condition = (SearchCondition)req.getSession().
			getAttribute("search-condition");
		
		//要求されたSearchConditionに入力値をセットする
		SearchConditionUtil.putInputValues(condition, paramMap);

		//入力をチェックする
		ActionMessages messages = SearchConditionInputCheck.doInputCheck(
				condition, getConditionNames(s, condition));
		// On failure the session attributes stay in place, so the input page can redisplay the
		// same condition, user list and form settings.
		if(!messages.isEmpty()){
			saveErrors(req, messages);
			return mapping.getInputForward();
		}
	
		defineLogSearchCondition(s, condition);

		// The list is reloaded after the condition is stored, so the new or changed condition
		// appears in it.
		SearchConditionListView view = new SearchConditionListView(s.getMyLogSearchConditions());
		req.getSession().setAttribute("condition-list-view", view);

		// The form state is cleared only on success, so a later form request starts from a fresh
		// condition.
		req.getSession().removeAttribute("search-condition");
		req.getSession().removeAttribute("user-name-list-view");
		req.getSession().removeAttribute("condition-form-info");
		return mapping.findForward("success");
	}

	/**
	 * Subclasses return the names that the entered name must not match; each match adds one
	 * duplicated-name message.
	 */
	protected abstract String[] getConditionNames(LogSearchConditionService s, SearchCondition condition) throws Exception;
	protected abstract void defineLogSearchCondition(LogSearchConditionService s, SearchCondition condition) throws Exception;
}
