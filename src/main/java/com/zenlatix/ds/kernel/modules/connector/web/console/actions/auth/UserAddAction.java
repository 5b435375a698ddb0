/*
 * Prepares the add-user page. It stores a UserAddView of the group names from UserService in the
 * session under "user-add-view" and forwards to "success". The action is limited to root.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.UserAddView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserAddAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
                                          HttpServletRequest req, HttpServletResponse res) throws Exception {

        UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));
        
        req.getSession().setAttribute("user-add-view", new UserAddView(service.getGroupNames()));

        return mapping.findForward("success");
    }

    /**
     * Overrides the BaseAction hook to report that only the root user may run this action.
     */
    protected boolean isExecuteRootOnly() {
        return true;
    }

}
