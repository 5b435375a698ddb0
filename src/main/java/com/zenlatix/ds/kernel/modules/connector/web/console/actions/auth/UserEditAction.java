/*
 * Puts a user-list view in the request and forwards to "success" without reading the form. The
 * view holds the session's user id and root flag, every user from UserService, and whether the
 * repository is available.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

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

public class UserEditAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
                                          HttpServletRequest req, HttpServletResponse res) throws Exception {
        UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));
        DatabaseManager dm = (DatabaseManager) getModuleProxy(DatabaseManager.class);
        RepositoryService repService = new RepositoryService(dm);

        // The view is set on the request rather than the session, so it lasts only for this
        // forward.
        req.setAttribute("user-list-view", new UserListView(
                getSessionContainer(req).getUserId(), service.getUsers(),
                getSessionContainer(req).isRoot(),
                // RepositoryAvailable
                repService.isAvailable()));

        return mapping.findForward("success");
    }

}
