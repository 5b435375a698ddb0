/*
 * Runs the repository cleanup and reports the result. RepositoryService.cleanup returns a count,
 * which becomes the argument of the repository.cleanup.result message. The repository settings are
 * then read back into a RepositoryView for the same page.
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
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class RepositoryCleanupAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		RepositoryService service = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
		int fileNum = service.cleanup();
		// The count is converted to a String so the message resource receives it as text; a
		// cleanup count of 3 gives the argument "3".
		ActionMessage message = new ActionMessage("repository.cleanup.result", Integer.toString(fileNum));
		ActionMessages messages = new ActionMessages();
		messages.add(ActionMessages.GLOBAL_MESSAGE, message);
		addMessages(req, messages);
		// Built after cleanup, so the view reflects the repository's state once cleanup has
		// finished.
		RepositoryView view = new RepositoryView(service.getAvailableTypes(),
				 								 service.getAvailableTypesDisplayName(),
				 								 service.getType(),
				 								 service.getJarClassPath(),
				 								 service.getURL(),
				 								 service.getUser(),
				 								 service.getPassword(),
				 								 service.isAvailable());
		req.setAttribute("repository-view", view);
		return mapping.findForward("success");
	}

	protected boolean isExecuteRootOnly() {
		return true;
	}

}
