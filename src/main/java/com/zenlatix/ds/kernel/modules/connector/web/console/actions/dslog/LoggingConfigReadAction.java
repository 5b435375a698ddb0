/*
 * Fetches the log retention period and archive retention period from the LoggingManager module
 * proxy. It exposes them to the page as a LoggingConfigView under the request attribute
 * "dslogForm", then forwards to "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.dslog;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.dslog.LoggingConfigView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoggingConfigReadAction extends BaseAction {
	@Override
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req,
            HttpServletResponse res) throws Exception {
		// Values are read from the manager on every request, so the page shows whatever is stored
		// at that moment and ignores the submitted form.
		LoggingManager lm = (LoggingManager) getModuleProxy(LoggingManager.class);
		LoggingConfigView view = new LoggingConfigView(lm.getLogRetentionPeriod(), lm.getArchiveRetentionPeriod());
		req.setAttribute("dslogForm", view);
		return mapping.findForward("success");
	}
}
