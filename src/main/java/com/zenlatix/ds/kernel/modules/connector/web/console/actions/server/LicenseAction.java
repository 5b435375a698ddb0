/*
 * Displays license details. It reads the package type, the server components and the option
 * components from LicenseService, then places them in a LicenseView under the "license-view"
 * request attribute for the "success" page.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.LicenseService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.LicenseView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LicenseAction extends BaseAction{

	@Override
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
			HttpServletRequest req, HttpServletResponse res) throws Exception {
	    LicenseService service = new LicenseService(
                (LicenseManager) getModuleProxy(LicenseManager.class));
	    // Constructor argument order: package type, server components, option components.
	    LicenseView view = new LicenseView(
	            service.getLicensePackageType(),
	            service.getServerComponents(),
	            service.getOptionComponents());
	    
        req.setAttribute("license-view", view);
		
		return mapping.findForward("success");
	}

}
