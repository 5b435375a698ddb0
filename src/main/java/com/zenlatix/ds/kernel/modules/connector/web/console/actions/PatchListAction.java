/*
 * A PatchListService built over the VersionManager proxy supplies the patch list. The list is
 * stored as request attribute "patch-list-view" before forwarding to "patch-list-success". The
 * inherited check requires a login.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions;

import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.PatchListService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PatchListAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		PatchListService table = new PatchListService((VersionManager) this.getModuleProxy(VersionManager.class));

		req.setAttribute("patch-list-view", table.getPatchList());

		return mapping.findForward("patch-list-success");
	}
}
