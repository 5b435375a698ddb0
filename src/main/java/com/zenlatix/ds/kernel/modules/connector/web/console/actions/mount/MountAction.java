/*
 * Builds the list of current mounts from the file manager. It stores that list as "mount-view" in
 * both the request and the session before forwarding to "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mount;

import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.FileManagerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mount.MountView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MountAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
	    HttpServletRequest req, HttpServletResponse res) throws Exception {
	FileManagerService service = new FileManagerService(
		(FileManager) getModuleProxy(FileManager.class));
	MountView view = new MountView(service.getMountInfoList());

	// The request copy serves the page being rendered now. The session copy stays available to
	// later mount actions, which replace it after they change mounts.
	req.setAttribute("mount-view", view);
	req.getSession().setAttribute("mount-view", view);

	return mapping.findForward("success");
    }

}
