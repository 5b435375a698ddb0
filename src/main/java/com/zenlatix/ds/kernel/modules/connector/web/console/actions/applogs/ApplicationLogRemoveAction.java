/*
 * Removes the logger named in the submitted form and then shows the refreshed logger list. The
 * removal runs inside doWithSession under the caller's session id. The list is read only after
 * that call returns, so the view reflects the removal.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.applogs;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ApplicationLogService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.applogs.ApplicationLogView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class ApplicationLogRemoveAction extends BaseAction {


	protected ActionForward executeAction(
			ActionMapping mapping,
			ActionForm form,
			HttpServletRequest req,
			HttpServletResponse response) throws Exception {

		DynaValidatorForm appForm = (DynaValidatorForm)form;
		// The name and the service are final because the anonymous Action below reads them.
		final String name = (String)appForm.get("name");
		final ApplicationLogService service = new ApplicationLogService((LoggingManager)getModuleProxy(LoggingManager.class));

		DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
		dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
			service.undefineLogger(name);
			return null;
			}
		});

		// change ApplicationLogView
		ApplicationLogView view = new ApplicationLogView(service.getLoggerInfos());
		// Uses the same applog-view key as ApplicationLogAction, so the success page renders both
		// results the same way.
		req.setAttribute("applog-view",view);

		return mapping.findForward("success");

	}

}
