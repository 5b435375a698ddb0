/*
 * Shows the current connection pool settings. It reads the current connection count, initial and
 * maximum pool capacity, pooled object lifetime, pool GC interval and availability from
 * RepositoryService, built over the DatabaseManager module proxy, and stores them as a
 * ConnectionSettingView.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.ConnectionSettingView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ConnectionSettingAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
		ConnectionSettingView view = new ConnectionSettingView(service.getCurrentConnectionSize(),
															   service.getPoolInitialCapacity(),
															   service.getPoolMaxCapacity(),
															   service.getPooledObjectLifetime(),
															   service.getPoolGCInterval(),
															   service.isAvailable());
		// Unlike the release and update actions, which put their view in the request, this one
		// stores it in the HTTP session under "view", where it stays until replaced or the session
		// ends.
		req.getSession().setAttribute("view", view);
		return mapping.findForward("success");
	}

}
