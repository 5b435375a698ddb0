/*
 * Copies the primaryGroup and description fields of the submitted form onto the UserPropertyView
 * held in the HTTP session, then forwards to "success". The password is not read or changed here.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.UserPropertyView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class UserPropertyPasswordAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		String primaryGroup = ((DynaActionForm)form).getString("primaryGroup");
		String description = ((DynaActionForm)form).getString("description");
		// Requires an earlier request to have stored a UserPropertyView under "user-property-view"
		// in the session; if none is there, the setter call below throws NullPointerException.
		UserPropertyView propertyView = (UserPropertyView) req.getSession().getAttribute("user-property-view");
		propertyView.setPrimaryGroup(primaryGroup);
		propertyView.setDescription(description);

		return mapping.findForward("success");
	}

	protected boolean isExecuteRootOnly() {
		return true;
	}

}
