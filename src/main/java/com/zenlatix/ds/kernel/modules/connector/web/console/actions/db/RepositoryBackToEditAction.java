/*
 * Returns to the repository edit page using the view saved in the session: the RepositoryView
 * under "repository-view" is moved into the request and removed from the session.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.db;

import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RepositoryBackToEditAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		// If the session holds no such view, setAttribute receives null, which under the Servlet
		// API acts like removeAttribute.
		req.setAttribute("repository-view", req.getSession().getAttribute("repository-view"));
		req.getSession().removeAttribute("repository-view");
		return mapping.findForward("success");
	}

}
