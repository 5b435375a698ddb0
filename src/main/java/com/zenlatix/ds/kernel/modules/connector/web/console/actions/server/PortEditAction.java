/*
 * Prepares the port edit page by collecting read-only server data; nothing is changed here. It
 * wraps the node, web container and system manager module proxies in console services and gathers
 * the host name, VM ID, locale, processor count and current web port into a PortEditView. The view
 * is stored as the request attribute portForm before the action forwards to success.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.kernel.modules.NodeModule;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.kernel.modules.WebContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.NodeModuleService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.SystemManagerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.WebContainerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.server.PortEditView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PortEditAction extends BaseAction {
	
	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		// Each request builds new service wrappers around the module proxies; no service is kept
		// between requests.
		NodeModuleService nodeService = new NodeModuleService((NodeModule)getModuleProxy(NodeModule.class));
		WebContainerService webService = new WebContainerService((WebContainer)getModuleProxy(WebContainer.class));
		SystemManagerService sysService = new SystemManagerService((SystemManager)getModuleProxy(SystemManager.class));
		
		// The port is passed as text, so a container port of 8080 reaches the view as the string
		// "8080", ready to prefill a form field.
		PortEditView view = new PortEditView(
				nodeService.getHostName(), 
			    sysService.getVMID(), 
			    sysService.getLocale().toString(), 
			    sysService.getAvailableProcessors(),
			    Integer.toString(webService.getPort())
		);
	
	    req.setAttribute("portForm", view);
		return mapping.findForward("success");
    }
}
