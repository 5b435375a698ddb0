/*
 * Loads the current global resources through the service, wraps them in a GlobalResourceView
 * stored as the "gr-view" session attribute, and forwards to success. The copy and define actions
 * rewrite the same attribute after they change resources, so the list is read from one shared
 * session slot.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GlobalResourceAction extends BaseAction {
	@Override
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {

		// A fresh service is built for each request from this request's session id, session
		// manager and connection manager proxy.
		GlobalResourceService service = new GlobalResourceService(getSessionId(req), getDataSpiderSessionManager(req), (DataProcessingConnectionManager) getModuleProxy(DataProcessingConnectionManager.class));
        GlobalResourceView view = new GlobalResourceView(service.getGlobalResources());
        req.getSession().setAttribute("gr-view", view);

        return mapping.findForward("success");
    }
}
