/*
 * Shows the repository reconnect settings. The test connection count and interval and the
 * reconnect count and interval are read from RepositoryService over the DatabaseManager proxy and
 * stored as a ReconnectSettingView.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.ReconnectSettingView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReconnectSettingAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
		ReconnectSettingView view = new ReconnectSettingView(service.getTestConnectCount(),
															 service.getTestConnectInterval(),
															 service.getReconnectCount(),
															 service.getReconnectInterval());
		// Stored in the session under "view", the same key ConnectionSettingAction uses, so
		// opening one page replaces the other's view.
		req.getSession().setAttribute("view", view);
		return mapping.findForward("success");
	}

}
