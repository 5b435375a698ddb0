/*
 * Asks the environment manager to reload its variables, then shows the refreshed list marked as
 * reloaded. The reload runs inside DataSpiderSessionManager.doWithSession for the request's
 * session id, using the manager held by the SessionContainer in the HTTP session. Afterwards
 * getVariables feeds an EnvironmentVariablesView, setReloaded(true) flags it, and it goes on the
 * request as "env-view".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.env;

import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.EnvironmentVariablesService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.EnvironmentVariablesView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EnvironmentVariableReloadAction extends BaseAction {
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
                                          final HttpServletRequest req, HttpServletResponse res) throws Exception {
        // final so the anonymous Action below can call reloadVariables on it.
        final EnvironmentVariablesService service = new EnvironmentVariablesService((EnvironmentManager) getModuleProxy(EnvironmentManager.class));
    	HttpSession session = req.getSession();
		SessionContainer container = (SessionContainer) session.getAttribute("SESSION_CONTAINER_KEY");
		DataSpiderSessionManager dssm = container.getDataSpiderSessionManager();

		dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				service.reloadVariables();
				return null;
			}
        });
        
		// getVariables runs after the callback returns, so the view reflects the reloaded set.
		EnvironmentVariablesView view = new EnvironmentVariablesView(service.getVariables());
        // None of the other env actions here call setReloaded, so this flag tells the page the
        // list came from a reload.
        view.setReloaded(true);
        req.setAttribute("env-view", view);
        return mapping.findForward("success");
    }
}
