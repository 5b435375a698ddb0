/*
 * Shows the system properties page: it takes the SystemManager module proxy directly, with no
 * service wrapper, wraps the result of getProperties in a SystemPropertiesView stored as
 * system-properties-view, and forwards to success.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.server.SystemPropertiesView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SystemPropertiesAction extends BaseAction {
	
	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		
		// There is no root-only override here, so this read-only page uses whatever BaseAction's
		// isExecuteRootOnly returns by default.
		SystemManager sm = (SystemManager)getModuleProxy(SystemManager.class);
        req.setAttribute("system-properties-view", new SystemPropertiesView(sm.getProperties()));
		return mapping.findForward("success");
    }
}
