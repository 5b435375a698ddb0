/*
 * Builds a SecurityView from the web container's SSL flag, SSL port and stored raw password, puts
 * it on the request as "securityForm", and forwards to "success". It wraps the WebContainer module
 * proxy in a WebContainerService to read these values.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.kernel.modules.WebContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.WebContainerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.server.SecurityView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SecurityAction extends BaseAction {
	
	/**
	 * Returning true marks this action as executable by root only.
	 */
	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}
	
	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
				
		WebContainerService service = new WebContainerService((WebContainer)getModuleProxy(WebContainer.class));
		
		// The password value is turned into a String before being handed to the view.
		SecurityView view = new SecurityView(
				service.isUseSSL(),
			    service.getSSLPort(),
			    new String(service.getStoreRawPassword()).toString()
		);
		req.setAttribute("securityForm", view);
		
		// The mapping must define a "success" forward.
		return mapping.findForward("success");
		
    }
}
