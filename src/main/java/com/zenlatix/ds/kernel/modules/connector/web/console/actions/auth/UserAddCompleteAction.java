/*
 * Creates a user from the add-user form. It requires a name, a password and a matching
 * confirmation, and the name must not already exist. If any check fails, it forwards to "error"
 * with the messages and adds nothing. Otherwise it builds a UserEntity from the name and the
 * chosen primary group, with an empty description and an empty groups string. It passes the entity
 * and the password to UserService.addUser, puts a fresh user-list view in the request and forwards
 * to "success". Only root may run it.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.auth.NoSuchUserException;
import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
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

public class UserAddCompleteAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req,
                                          HttpServletResponse res) throws Exception {
        UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));
        DatabaseManager dm = (DatabaseManager) getModuleProxy(DatabaseManager.class);
        RepositoryService repService = new RepositoryService(dm);

        DynaValidatorForm dynaForm = (DynaValidatorForm) form;
        String name = dynaForm.getString("name");
        String password = dynaForm.getString("password");
        String password2 = dynaForm.getString("password2");

        ActionMessages messages = validate(name, password, password2, service);
        if (!messages.isEmpty()) {
            addErrors(req, messages);
            return mapping.findForward("error");
        }

        // Only the name and the primary group come from the form; the description and the groups
        // string start empty.
        UserEntity entity = new UserEntity(name, "", dynaForm.getString("primaryGroup"), "");

        service.addUser(getSessionId(req), 
        		        getDataSpiderSessionManager(req), 
        		        entity, 
        		        password);

        // The list is built after the add, so it includes the new user.
        req.setAttribute("user-list-view", new UserListView(
                getSessionContainer(req).getUserId(), service.getUsers(),
                getSessionContainer(req).isRoot(),
                // RepositoryAvailable
                repService.isAvailable()));

        return mapping.findForward("success");
    }

    /**
     * Adds messages in order. First come the required checks for name, password and confirmation.
     * Next comes the mismatch check, which runs only when both passwords are filled. Last comes
     * the duplicate check, which runs only when the name is filled.
     */
    private ActionMessages validate(String name, String password, String password2, UserService service)
            throws Exception {

        ActionMessages messages = new ActionMessages();
        boolean nameNullOrBlank = false;
        boolean passwordNullOrBlank = false;
        boolean password2NullOrBlank = false;

        if (name == null || name.equals("")) {
            ActionMessage message = new ActionMessage("user.name.required");
            messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            nameNullOrBlank = true;
        }
        if (password == null || password.equals("")) {
            ActionMessage message = new ActionMessage("user.password.required");
            messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            passwordNullOrBlank = true;
        }
        
        if (password2 == null || password2.equals("")) {
            ActionMessage message = new ActionMessage("user.password2.required");
            messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            password2NullOrBlank = true;
        }

        if (!passwordNullOrBlank && !password2NullOrBlank) {

            if (!password.equals(password2)) {
                ActionMessage message = new ActionMessage("user.error.password.not.equal");
                messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            }
        }

        // Existence is tested by lookup. If getUserFor returns normally, the name is taken and an
        // already-existed message is added. NoSuchUserException means the name is free. Any other
        // exception propagates out of validate and executeAction.
        if (!nameNullOrBlank) {
            try {
                service.getUserFor(name);
                ActionMessage message = new ActionMessage("user.error.already.existed");
                messages.add(ActionMessages.GLOBAL_MESSAGE, message);
            } catch (NoSuchUserException ignore) {
                // 존재하지 않는 유저 경우이므로 문제없음
            }
        }

        return messages;
    }

    /**
     * Returns true, so this action is reported as root-only.
     */
    protected boolean isExecuteRootOnly() {
        return true;
    }

}
