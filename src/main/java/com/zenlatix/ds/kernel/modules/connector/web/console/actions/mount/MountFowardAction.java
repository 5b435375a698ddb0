/*
 * Prepares the mount pages. It clears any mount point left in the session by an earlier selection,
 * then stores under "repository" in the session whether the repository is available.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mount;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MountFowardAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
	    HttpServletRequest req, HttpServletResponse res) throws Exception {
	// Removing the old selection first stops it from carrying over into the next page.
	req.getSession().removeAttribute("mountPoint");
	RepositoryService repService = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
	req.getSession().setAttribute("repository", repService.isAvailable());
	return mapping.findForward("success");
    }
}
