/*
 * Loads the user named in the form through UserService and stores a UserPropertyView of it in the
 * session under "user-property-view". It then forwards to "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.UserPropertyView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class UserPropertyAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
                                          HttpServletRequest req, HttpServletResponse res) throws Exception {

        UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));

        String name = ((DynaActionForm)form).getString("name");
        // This is the same lookup the add action uses to test whether a name exists. For an
        // unknown name, its NoSuchUserException propagates out of executeAction.
        DSUser dsuser = service.getUserFor(name);

        // The view is kept in the session, not the request, so it outlives this forward.
        req.getSession().setAttribute("user-property-view", new UserPropertyView(dsuser));

        return mapping.findForward("success");
    }
}
