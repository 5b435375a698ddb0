/*
 * Prepares the condition form for editing an existing search condition. It fills the hooks of
 * SearchConditionFormAction with the update button label, an action URL from the condition-udpate
 * forward, and the saved condition whose name comes from the form field name.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.kernel.modules.connector.web.console.service.LogSearchConditionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class SearchConditionUpdateFormAction extends SearchConditionFormAction {

	protected String getButtonText(HttpServletRequest req) {
		return getResources(req).getMessage("mylogs.update.button.text");
	}

	protected String getActionUrl(HttpServletRequest req, ActionMapping mapping) {
		// The forward name must match the mapping's forward name exactly as spelled; findForward
		// returns null for a name that is not configured, and getPath would then fail.
		return req.getContextPath() + mapping.findForward("condition-udpate").getPath();
	}

	protected SearchCondition createSearchCondition(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res,
			LogSearchConditionService s) throws Exception {
		// Unlike the create form, the condition is looked up by this name, so the form opens with
		// that entry's saved values.
		String name = (String)((DynaActionForm)form).get("name");
		return s.getSearchCondition(name);
	}
}
