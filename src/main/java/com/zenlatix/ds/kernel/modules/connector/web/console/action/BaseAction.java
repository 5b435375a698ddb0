/*
 * Template for the console's Struts actions. execute first sends requests with no SessionContainer
 * in the HTTP session to the "login" forward, then rejects non-root users when a subclass demands
 * root, then runs executeAction. Exceptions are logged as warnings: a WebConsoleException passes
 * through unchanged and any other throwable is wrapped in one. Subclasses get module proxies from
 * the ModuleContext held in the servlet context, and session data from the SessionContainer.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.action;

import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleNotFoundException;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.WCConstants;
import com.zenlatix.ds.kernel.modules.connector.web.console.WebConsoleException;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        // Skipped by subclasses that override isSessionCheck to return false, such as LoginAction.
        if (this.isSessionCheck() && !this.sessionCheck(request)) {
            return mapping.findForward("login");
        }

        // Runs after the session check, so with the default hooks the container is present here.
        // The root check is off unless a subclass overrides isExecuteRootOnly.
        if (this.isExecuteRootOnly() && !this.getSessionContainer(request).isRoot()) {
            throw new IllegalStateException("not root user.");
        }

        try {
            return this.executeAction(mapping, form, request, response);
        } catch (WebConsoleException wce) {
            Res.log().warn(wce.getMessage(), wce);
            throw wce;
        } catch (Throwable e) {
            Res.log().warn(e.getMessage(), e);
            throw new WebConsoleException(e);
        }
    }

    private boolean sessionCheck(HttpServletRequest request) {
        return this.getSessionContainer(request) != null;
    }

    protected abstract ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;

    // module util
    protected ModuleContext getModuleContext() {
        return (ModuleContext) this.getServlet().getServletContext().getAttribute(ModuleContext.class.getName());
    }

    protected Object getModuleProxy(Class moduleInterface) throws ModuleNotFoundException {
        return this.getModuleContext().getModuleProxy(moduleInterface);
    }

    /**
     * req.getSession() creates a session when none exists, so a new visitor gets an empty session
     * and a null container rather than failing here.
     */
    public SessionContainer getSessionContainer(HttpServletRequest req) {
        HttpSession session = req.getSession();
        if (session == null) {
            return null;
        }
        return (SessionContainer) session.getAttribute(WCConstants.SESSION_CONTAINER_KEY);
    }

    /**
     * Assumes a logged-in request; with no SessionContainer, these getters throw
     * NullPointerException.
     */
    public String getSessionId(HttpServletRequest req) {
        SessionContainer sc = this.getSessionContainer(req);
        return sc.getSessionId();
    }

    public DataSpiderSessionManager getDataSpiderSessionManager(HttpServletRequest req) {
        SessionContainer sc = this.getSessionContainer(req);
        return sc.getDataSpiderSessionManager();
    }

    protected boolean isSessionCheck() {
        return true;
    }

    protected boolean isExecuteRootOnly(){
        return false;
    }

}
