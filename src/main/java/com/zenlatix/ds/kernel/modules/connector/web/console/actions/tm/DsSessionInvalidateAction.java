/*
 * Ends one session chosen on the form, then redraws the session list. The form's sessionId field
 * goes to DsSessionService.invalidateSession, and any messages that call returns are stored as
 * request errors. The list is then fetched afresh for the "session-view" attribute.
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
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

public class DsSessionInvalidateAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        DsSessionService service = new DsSessionService(getSessionId(req), getDataSpiderSessionManager(req));
        String sessionId = (String) ((DynaActionForm) form).get("sessionId");
        ActionMessages messages = service.invalidateSession(sessionId);
        addErrors(req, messages);
        // The list is read after the invalidation, so an ended session no longer appears. When the
        // caller targeted its own session, the list is unchanged and the stored error explains
        // why.
        DsSessionView view = new DsSessionView(service.getSessions());
        req.setAttribute("session-view", view);
        return mapping.findForward("success");
    }
    
    protected boolean isExecuteRootOnly() {
        return true;
    }
}
