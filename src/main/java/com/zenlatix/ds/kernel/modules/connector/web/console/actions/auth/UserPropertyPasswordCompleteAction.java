/*
 * Changes a user's password from the console. The target user name comes from the UserPropertyView
 * in the session, and the new password and its confirmation come from the form. validate checks
 * them before UserService.updateUserPassword is called with the caller's session id and session
 * manager. A cancelled request or a successful update forwards to "success". Any validation
 * message is stored with addErrors and forwards to "error" without updating.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.UserPropertyView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class UserPropertyPasswordCompleteAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));
		UserPropertyView primaryView = (UserPropertyView) req.getSession().getAttribute("user-property-view");
		// The name is read before the cancel check, so the session view must exist even when the
		// user cancels.
		String name = primaryView.getName();
		if (isCancelled(req)) { return mapping.findForward("success"); }

		DynaValidatorForm dynaForm = (DynaValidatorForm) form;
		String password = dynaForm.getString("password");
		String password2 = dynaForm.getString("password2");

		ActionMessages messages = validate(password, password2, service);
		if (!messages.isEmpty()) {
			addErrors(req, messages);
			return mapping.findForward("error");
		} else {
			service.updateUserPassword(getSessionId(req), getDataSpiderSessionManager(req), name, password);
		}

		return mapping.findForward("success");
	}

	/**
	 * Collects every problem rather than stopping at the first: each null or empty field adds its
	 * own required message, and the equality check runs only when both fields are present. For
	 * example, password "abc" with password2 "" yields only user.new.password2.required, and "abc"
	 * with "abd" yields only user.error.password.not.equal.
	 */
	private ActionMessages validate(String password, String password2, UserService service) throws Exception {
		ActionMessages messages = new ActionMessages();
		boolean passwordNullOrBlank = false;
		boolean password2NullOrBlank = false;

		if (password == null || password.equals("")) {
			ActionMessage message = new ActionMessage("user.new.password.required");
			messages.add(ActionMessages.GLOBAL_MESSAGE, message);
			passwordNullOrBlank = true;
		}
		if (password2 == null || password2.equals("")) {
			ActionMessage message = new ActionMessage("user.new.password2.required");
			messages.add(ActionMessages.GLOBAL_MESSAGE, message);
			password2NullOrBlank = true;
		}
		// Both flags keep password.equals from being reached with a null value.
		if (!passwordNullOrBlank && !password2NullOrBlank) {
			if ( !password.equals(password2) ) {
				ActionMessage message = new ActionMessage("user.error.password.not.equal");
				messages.add(ActionMessages.GLOBAL_MESSAGE, message);
			}
		}

		return messages;
	}

	protected boolean isExecuteRootOnly() {
		return true;
	}

}
