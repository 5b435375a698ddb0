/*
 * Saves new log and archive retention periods posted from a form, then shows the stored values.
 * Both fields are parsed as integers first, the two setters then run inside the session manager's
 * doAsRoot callback, and only after that is a fresh LoggingConfigView read back from the
 * LoggingManager and set on the request as "dslogForm".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.dslog;

import com.zenlatix.ds.common.kernel.modules.LoggingManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.dslog.LoggingConfigView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class LoggingConfigUpdateAction extends BaseAction {
	/**
	 * Returns true to the base class's root-only check.
	 */
	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}

	@Override
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, final HttpServletRequest req,
            HttpServletResponse res) throws Exception {
		
		// Integer.parseInt throws NumberFormatException for empty or non-numeric text such as
		// "7d", so neither setter runs if either field is malformed; both locals are final so the
		// anonymous Action can capture them.
		final int retentionPeriod = Integer.parseInt(((DynaActionForm) form).getString("logRetentionPeriod"));
		final int archiveRetentionPeriod = Integer.parseInt(((DynaActionForm) form).getString("archiveRetentionPeriod"));

		DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
		dssm.doAsRoot(new DataSpiderSessionManager.Action() {
			public Object run() throws Exception {
				LoggingManager lm = (LoggingManager) getModuleProxy(LoggingManager.class);
				lm.setLogRetentionPeriod(retentionPeriod);
				lm.setArchiveRetentionPeriod(archiveRetentionPeriod);
				return null;
			}
		});
		
		// The view is read back from the manager instead of reusing the parsed form values, so it
		// shows what was actually stored.
		LoggingManager lm = (LoggingManager) getModuleProxy(LoggingManager.class);
		LoggingConfigView view = new LoggingConfigView(lm.getLogRetentionPeriod(), lm.getArchiveRetentionPeriod());
		req.setAttribute("dslogForm", view);
		return mapping.findForward("success");
	}
}
