/*
 * Prepares the permission step of user editing. It saves primaryGroup and description from the
 * form onto the session UserPropertyView, looks up the named user through UserService, and stores
 * a new UserPropertyPermissionView for that user in the session under
 * "user-property-permission-view".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.UserPropertyPermissionView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.UserPropertyView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class UserPropertyPermissionAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		// The user lookup below uses this form value, not the name held in the session
		// UserPropertyView.
		String name = ((DynaActionForm)form).getString("name");
		String primaryGroup = ((DynaActionForm)form).getString("primaryGroup");
		String description = ((DynaActionForm)form).getString("description");
		UserPropertyView propertyView = (UserPropertyView) req.getSession().getAttribute("user-property-view");
		propertyView.setPrimaryGroup(primaryGroup);
		propertyView.setDescription(description);

		UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));
		DSUser dsuser = service.getUserFor(name);
		// Stored in the session rather than the request, so a later request can take the user name
		// from it, as UserPropertyPermissionCompleteAction does.
		req.getSession().setAttribute("user-property-permission-view", new UserPropertyPermissionView(dsuser));

		return mapping.findForward("success");
	}

	protected boolean isExecuteRootOnly() {
		return true;
	}

}
