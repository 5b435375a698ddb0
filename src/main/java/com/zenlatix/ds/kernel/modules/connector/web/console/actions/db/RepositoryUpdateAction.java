/*
 * Handles a console form that changes the repository database settings. It reads type, jar class
 * path, URL, user and password from the validated form, applies them through RepositoryService
 * inside the caller's DataSpider session, then builds a RepositoryView from the service's current
 * values and forwards to "success" with a reboot flag set.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.RepositoryView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class RepositoryUpdateAction extends BaseAction {

	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}

	@Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, final HttpServletRequest req,
            HttpServletResponse res) throws Exception {
        final RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
        DynaValidatorForm dynaForm = (DynaValidatorForm) form;
        
        final String type = dynaForm.getString("type");
        final String jarClassPath = dynaForm.getString("jarClassPath");
        final String url = dynaForm.getString("url");
        final String user = dynaForm.getString("user");
        final String password = dynaForm.getString("password");
        
        DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
		// The update runs through doWithSession, keyed by this request's session id; the callback
		// returns null because no result is used.
		dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				service.setRepositoryUpdate(type, jarClassPath, url, user, password);
				return null;
			}
		});

        // The view is built after the update, so it reads back whatever the service now holds,
        // including the password.
        RepositoryView view = new RepositoryView(service.getAvailableTypes(), service.getAvailableTypesDisplayName(),
                service.getType(), service.getJarClassPath(), service.getURL(), service.getUser(),
                service.getPassword(), service.isAvailable());
        req.setAttribute("repository-view", view);
        
        // This is set as the string "true" on every path that reaches this line, with no check of
        // what changed.
        req.setAttribute("needReboot", "true");
        
        return mapping.findForward("success");
    }
}
