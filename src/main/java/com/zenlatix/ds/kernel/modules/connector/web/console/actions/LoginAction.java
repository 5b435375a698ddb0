/*
 * Logs a user into the web console. The user and password request parameters are checked with
 * UserManager. DataSpiderSessionManager then opens a session tagged "WebConsole" with this VM's id
 * and local address. A SessionContainer holding that session id and the user's primary group and
 * root flag goes into a fresh HTTP session. Any failure shows "login.error" on the "login"
 * forward; success forwards to "menu".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.WCConstants;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class LoginAction extends BaseAction {


    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        return this.doExecute(mapping, req, form);
    }

    private ActionForward doExecute(ActionMapping mapping, HttpServletRequest req, ActionForm form) throws Exception {

        try {

            String user = req.getParameter("user");
            String password = req.getParameter("password");
            UserManager userManager = (UserManager) this.getModuleProxy(UserManager.class);

            // A missing password parameter makes toCharArray throw NullPointerException. The catch
            // below turns that into the same login error as a wrong password.
            if (!userManager.validatePassword(user, password.toCharArray())) {
                throw new Exception("password invalid.");
            }

			DataSpiderSessionManager dssm = (DataSpiderSessionManager) this.getModuleProxy(DataSpiderSessionManager.class);
			String sessionId = dssm.login(user, password.toCharArray(), "WebConsole", LocalSystem.getVMID(), LocalSystem.getLocalAddress());

			SessionContainer sessionContainer = new SessionContainer(dssm, sessionId, user, 
					userManager.getUserFor(user).getPrimaryGroup(),userManager.getUserFor(user).isRoot());
			// Invalidating the old HTTP session unbinds any earlier SessionContainer, whose
			// valueUnbound ends its session-manager session. The new container is set only after
			// this.
			HttpSession oldSession = req.getSession(false);
			if (oldSession != null) {
				oldSession.invalidate();
			}
			HttpSession session = req.getSession();
			session.setAttribute(WCConstants.SESSION_CONTAINER_KEY, sessionContainer);

        } catch (Exception e) {
            ActionMessages ms = new ActionMessages();
            ActionMessage m = new ActionMessage("login.error");
            ms.add(ActionMessages.GLOBAL_MESSAGE, m);
            saveErrors(req, ms);
            return mapping.findForward("login");
        }

        return mapping.findForward("menu");
    }

    /**
     * No session exists before login, so the login-redirect check is turned off here.
     */
    protected boolean isSessionCheck() {
        return false;
    }
}
