/*
 * Shows the environment variables: the EnvironmentManager module proxy is wrapped in an
 * EnvironmentVariablesService, and its getVariables result becomes an EnvironmentVariablesView.
 * That view is put on the request as "env-view" before forwarding to "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.env;

import com.zenlatix.ds.common.kernel.modules.EnvironmentManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.EnvironmentVariablesService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.EnvironmentVariablesView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EnvironmentVariablesAction extends BaseAction {
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req,
                                          HttpServletResponse res) throws Exception {
        // This is a read-only path with no root-only override and no doWithSession wrapper, unlike
        // the add, update and remove actions.
        EnvironmentVariablesService service = new EnvironmentVariablesService((EnvironmentManager) getModuleProxy(EnvironmentManager.class));
        EnvironmentVariablesView view = new EnvironmentVariablesView(service.getVariables());
        req.setAttribute("env-view", view);
        return mapping.findForward("success");
    }
}
