/*
 * Loads the global resource categories through the service and wraps them in a
 * GlobalResourceCategoryView. The view is stored as the "gr-category-view" session attribute
 * before forwarding to success. Because it sits in the session rather than the request, it
 * outlives this request.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceCategoryView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GlobalResourceCategoryAction extends BaseAction {
	@Override
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {	
		
		// The service is built the same way as in the other resource actions, from the session id,
		// the session manager and the connection manager proxy.
		GlobalResourceService service = new GlobalResourceService(getSessionId(req), getDataSpiderSessionManager(req), (DataProcessingConnectionManager) getModuleProxy(DataProcessingConnectionManager.class));
        GlobalResourceCategoryView view = new GlobalResourceCategoryView(service.getCategories());
        req.getSession().setAttribute("gr-category-view", view);

        return mapping.findForward("success");
    }

}
