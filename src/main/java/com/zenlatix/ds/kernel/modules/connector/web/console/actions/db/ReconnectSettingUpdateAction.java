/*
 * Saves new reconnect settings. Four numeric form fields are parsed and passed together to
 * RepositoryService.setReconnectUpdate inside DataSpiderSessionManager.doWithSession for the
 * caller's session. They are then read back from the service into a ReconnectSettingView in the
 * request. Unlike the connection update, no cross-field check is made before the update.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.WebConsoleException;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.ReconnectSettingView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class ReconnectSettingUpdateAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		final DynaValidatorForm recForm = (DynaValidatorForm) form;
		// parseInt and parseLong throw NumberFormatException on empty or non-numeric text; the
		// locals are final so the anonymous Action can capture them.
		final int testConnectCount = Integer.parseInt(recForm.getString("testConnectCount"));
		final long testConnectInterval = Long.parseLong(recForm.getString("testConnectInterval"));
		final int reconnectCount = Integer.parseInt(recForm.getString("reconnectCount"));
		final long reconnectInterval = Long.parseLong(recForm.getString("reconnectInterval"));
		DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
		final RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));

		try {
			dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
				public Object run() throws Exception {
		            service.setReconnectUpdate(testConnectCount, testConnectInterval, reconnectCount, reconnectInterval);
		            return null;
				}
	    	});
		} catch(Exception e) {
			// Every exception from the session call becomes a WebConsoleException with the
			// localized restart message, keeping the original as cause, so the view below is built
			// only after a successful update.
			throw new WebConsoleException(Messages.getString("ReconnectSettingUpdateAction.error.message.restart"), e);
		}

		ReconnectSettingView view = new ReconnectSettingView(service.getTestConnectCount(),
															 service.getTestConnectInterval(),
															 service.getReconnectCount(),
															 service.getReconnectInterval());

		req.setAttribute("view", view);
		return mapping.findForward("success"); 
	}

}
