/*
 * Handles a request to copy an existing pool definition, chosen by the selectedName and
 * selectedType form fields. It then refreshes the global resource list kept in the session and
 * forwards to success.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class CopyGlobalResourceAction extends BaseAction {

	@Override
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		String name = (String) ((DynaValidatorForm) form).get("selectedName");
		String type = (String) ((DynaValidatorForm) form).get("selectedType");
		
		// A new service is built for each request from the session id, the session manager and the
		// connection manager proxy.
		GlobalResourceService service = new GlobalResourceService(getSessionId(req), getDataSpiderSessionManager(req), (DataProcessingConnectionManager) getModuleProxy(DataProcessingConnectionManager.class));
		// The copy is assigned the current user id, that user's primary group and
		// DEFAULT_POOL_CONF_MODE.
		service.copyPool(name, type, getSessionContainer(req).getUserId(), getSessionContainer(req).getPrimaryGroup(), GlobalResourceConfigFormView.DEFAULT_POOL_CONF_MODE);
		
		// The list view is rebuilt after the copy, so the "gr-view" session attribute reflects the
		// service's resources as they stand after the change.
		GlobalResourceView resultView = new GlobalResourceView(service.getGlobalResources());
		req.getSession().setAttribute("gr-view", resultView);
		
		return mapping.findForward("success");
	}

}
