/*
 * Saves a user's edited description and primary group. A cancelled request, or one from a non-root
 * session, makes no updates and only shows the list. Otherwise the stored user is loaded, and each
 * field is sent to UserService only if it differs from the stored value. Both paths end with a
 * fresh user-list view and a forward to "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.auth.DSUser;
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
import org.apache.struts.action.DynaActionForm;

public class UserPropertyCompleteAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));
        DatabaseManager dm = (DatabaseManager) getModuleProxy(DatabaseManager.class);
        RepositoryService repService = new RepositoryService(dm);
       
        // A non-root session is sent back to the list with no error message, the same way as a
        // cancel.
        if (isCancelled(req) || !getSessionContainer(req).isRoot()) {
            req.setAttribute("user-list-view", new UserListView(
                    getSessionContainer(req).getUserId(), service.getUsers(),
                    getSessionContainer(req).isRoot(),
                    // RepositoryAvailable
                    repService.isAvailable()));
            return mapping.findForward("success");
        }

        DynaActionForm dynaForm = (DynaActionForm) form;
        String name = dynaForm.getString("name");
        String primaryGroup = dynaForm.getString("primaryGroup");
        String description = dynaForm.getString("description");

        // Comparing with the stored user avoids a service call for an unchanged field. For
        // example, the same description with a new primary group leads only to
        // updateUserPrimaryGroup.
        DSUser dsUser = service.getUserFor(name);
        String currentPrimaryGroup = dsUser.getPrimaryGroup();
        String currentDescription = dsUser.getDescription();

        // The entity carries the form values and is passed unchanged to whichever update calls
        // run.
        UserEntity user = new UserEntity(name, description, primaryGroup, "");

        if (!currentDescription.equals(description)) {
            service.updateUserDescription(getSessionId(req), getDataSpiderSessionManager(req), user);
        }

        if (!currentPrimaryGroup.equals(primaryGroup)) {
            service.updateUserPrimaryGroup(getSessionId(req), getDataSpiderSessionManager(req), user);
        }

        req.setAttribute("user-list-view", new UserListView(
                getSessionContainer(req).getUserId(), service.getUsers(),
                getSessionContainer(req).isRoot(),
                // RepositoryAvailable
                repService.isAvailable()));

        return mapping.findForward("success");
    }
}
