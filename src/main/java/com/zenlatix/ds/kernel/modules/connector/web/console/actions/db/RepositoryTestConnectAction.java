/*
 * Handles a console request that tries a database connection with repository settings typed into a
 * form, then reports the outcome. The form's type, jar class path, URL, user and password go to
 * RepositoryService.testConnect, and either success or the thrown exception is wrapped in a
 * TestConnectResultView on the request. A RepositoryView is then built from the service's
 * available types and the same entered values and stored in the HTTP session rather than the
 * request, so the form can be redrawn with what was typed.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.RepositoryView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.TestConnectResultView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class RepositoryTestConnectAction extends BaseAction {

	@Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req,
            HttpServletResponse res) throws Exception {
        RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
        DynaValidatorForm dynaForm = (DynaValidatorForm) form;
        String type = dynaForm.getString("type");
        String jarClassPath = dynaForm.getString("jarClassPath");
        String url = dynaForm.getString("url");
        String user = dynaForm.getString("user");
        String password = dynaForm.getString("password");
        TestConnectResultView result = null;
        // Any Exception from testConnect is caught and kept inside the result view, so a failed
        // connection still ends at the "success" forward instead of leaving executeAction.
        try {
            service.testConnect(type, jarClassPath, url, user, password);
            result = new TestConnectResultView(true);
        } catch (Exception e) {
            result = new TestConnectResultView(false, e);
        }
        req.setAttribute("repository-test-connect-result", result);
        RepositoryView view = new RepositoryView(service.getAvailableTypes(), service.getAvailableTypesDisplayName(),
                type, jarClassPath, url, user, password, service.isAvailable());
        req.getSession().setAttribute("repository-view", view);
        return mapping.findForward("success");
    }
}
