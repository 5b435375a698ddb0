/*
 * Processes the logged-in user's password change. It checks that the three fields are filled, that
 * the current password is valid and that the two new entries match, and only then calls
 * UserService.updatePassword. If any check fails, it adds the messages and forwards to "error"
 * with nothing changed. Both cancel and success put a user-list view into the request and forward
 * to "success". That view is built from the session's user id and root flag, all users, and the
 * repository's availability.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.UserListView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class LoginUserPasswordCompleteAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));
        DatabaseManager dm = (DatabaseManager) getModuleProxy(DatabaseManager.class);
        RepositoryService repService = new RepositoryService(dm);

        // A cancelled request skips validation and the update but still builds the same list view
        // as a completed change.
        if (isCancelled(req)) {
        	req.setAttribute("user-list-view", new UserListView(
                    getSessionContainer(req).getUserId(), service.getUsers(),
                    getSessionContainer(req).isRoot(),
                    // RepositoryAvailable
                    repService.isAvailable()));

            return mapping.findForward("success");
        }

        DynaValidatorForm dynaForm = (DynaValidatorForm) form;
        String currentPassword = dynaForm.getString("currentPassword");
        String password = dynaForm.getString("password");
        String password2 = dynaForm.getString("password2");

        // Every failed check is gathered first, so one submission can report several errors.
        ActionMessages messages = validate(currentPassword, password, password2, req, service);
        if (!messages.isEmpty()) {
            addErrors(req, messages);
            return mapping.findForward("error");
        }

        // No user name is passed here; the change is made through the request's session id and
        // session manager.
        service.updatePassword(getSessionId(req), getDataSpiderSessionManager(req),  password);

        req.setAttribute("user-list-view", new UserListView(
                getSessionContainer(req).getUserId(), service.getUsers(),
                getSessionContainer(req).isRoot(),
                // RepositoryAvailable
                repService.isAvailable()));

        return mapping.findForward("success");
    }

    /**
     * Adds messages in a fixed order: the three required-field checks, then the current-password
     * check, then the match check. The blank flags keep the later checks off empty input, so a
     * blank current password gives only the required message and never an invalid one as well.
     */
    private ActionMessages validate(String currentPassword, String password, String password2, HttpServletRequest req, UserService service)
            throws Exception {

        ActionMessages messages = new ActionMessages();

		boolean currentPasswordNullOrBlank = false;
        boolean passwordNullOrBlank = false;
        boolean password2NullOrBlank = false;

        if (currentPassword == null || currentPassword.equals("")) {
            ActionMessage message = new ActionMessage("user.current.password.required");
            messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            currentPasswordNullOrBlank = true;
        }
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

		// The name whose current password is checked comes from the session container stored under
		// SESSION_CONTAINER_KEY, not from the form.
		SessionContainer container = (SessionContainer) req.getSession().getAttribute("SESSION_CONTAINER_KEY");
		String loginUserName = container.getUserId();

		if (!currentPasswordNullOrBlank) {
            if (!service.validatePassword(loginUserName, currentPassword)) {
                ActionMessage message = new ActionMessage("user.error.current.password.invalid");
                messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            }
        }

        // The match check runs only when both new fields are filled. For example, "abc" and "abd"
        // add one not-equal message, while "abc" and a blank give only the confirmation-required
        // message.
        if (!passwordNullOrBlank && !password2NullOrBlank) {

            if (!password.equals(password2)) {
                ActionMessage message = new ActionMessage("user.error.password.not.equal");
                messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            }
        }

        return messages;
    }
}
