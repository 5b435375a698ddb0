/*
 * Shows the application log list: it asks the logging manager, through ApplicationLogService, for
 * the current logger infos, wraps them in an ApplicationLogView and forwards to the success page.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ApplicationLogService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplicationLogView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ApplicationLogAction extends BaseAction {
	protected ActionForward executeAction(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest req,
			HttpServletResponse response) throws Exception {
		// A new service is built around the logging manager proxy on each request, so the action
		// itself keeps no state between calls.
		ApplicationLogService service = new ApplicationLogService((LoggingManager)getModuleProxy(LoggingManager.class));
		ApplicationLogView view = new ApplicationLogView(service.getLoggerInfos());

		req.setAttribute("applog-view",view);

		return mapping.findForward("success");
	}

}
