/*
 * Builds the session-list page. A DsSessionService is made from the caller's session id and
 * session manager, and its getSessions result is wrapped in a DsSessionView. The view is stored in
 * the request as "session-view", and control goes to the "success" forward.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.tm;

import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.DsSessionService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.tm.DsSessionView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DsSessionAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        DsSessionService service = new DsSessionService(getSessionId(req), getDataSpiderSessionManager(req));
        DsSessionView view = new DsSessionView(service.getSessions());
        req.setAttribute("session-view", view);
        return mapping.findForward("success");
    }
    
    /**
     * Always true, so this action reports itself to BaseAction as root-only.
     */
    protected boolean isExecuteRootOnly() {
        return true;
    }
}
