/*
 * Prepares the condition form for adding a new search condition. It fills the hooks of
 * SearchConditionFormAction with the add button label, an action URL built from the condition-add
 * forward, and a condition obtained without a name.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mylogs;

import com.zenlatix.ds.kernel.modules.connector.web.console.service.LogSearchConditionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mylogs.SearchCondition;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class SearchConditionCreateFormAction extends SearchConditionFormAction {

	protected String getButtonText(HttpServletRequest req) {
		return getResources(req).getMessage("mylogs.add.button.text");
	}

	protected String getActionUrl(HttpServletRequest req, ActionMapping mapping) {
		// The context path is put in front of the forward's path, so the form posts to an absolute
		// URL within this web application.
		return req.getContextPath() + mapping.findForward("condition-add").getPath();
	}

	protected SearchCondition createSearchCondition(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res,
			LogSearchConditionService s) throws Exception {
		// Passing null instead of a name asks the service for a condition that is not tied to any
		// saved entry.
		return s.getSearchCondition(null);
	}
}
