/*
 * Displays the repository database configuration. The selectable types and their display names,
 * the current type, jar class path, URL, user, password and availability are read from
 * RepositoryService and bundled into a RepositoryView.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.db.RepositoryView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RepositoryAction extends BaseAction {

	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
		RepositoryView view = new RepositoryView(service.getAvailableTypes(),
												 service.getAvailableTypesDisplayName(),
												 service.getType(),
												 service.getJarClassPath(),
												 service.getURL(),
												 service.getUser(),
												 service.getPassword(),
												 service.isAvailable());
		// Kept in request scope under "repository-view"; RepositoryBackToEditAction reads that key
		// from the session instead, so this fresh view leaves any session copy untouched.
		req.setAttribute("repository-view", view);
		return mapping.findForward("success");
	}

}
