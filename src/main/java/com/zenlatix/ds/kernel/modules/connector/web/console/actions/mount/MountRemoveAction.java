/*
 * Handles a request to unmount one mount point and then shows the refreshed mount list. The
 * selected mount point comes from the form field mountPoint. A blank value stops the action with a
 * global error message and the error forward. Otherwise the unmount runs through
 * FileManagerService inside the caller's DataSpider session. A new MountView is then stored in
 * both the request and the HTTP session.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mount;

import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.FileManagerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mount.MountView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class MountRemoveAction extends BaseAction{

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
			HttpServletRequest req, HttpServletResponse res) throws Exception {
		final String mountPoint = (String)((DynaValidatorForm)form).get("mountPoint");
		
		// A null, empty or all-space value such as "  " counts as no selection, so nothing is
		// unmounted.
		if(mountPoint == null || mountPoint.trim().length() == 0){ 
			ActionMessages ms = new ActionMessages();
			ActionMessage m = new ActionMessage("mount.mountPoint.selection.required");
			ms.add(ActionMessages.GLOBAL_MESSAGE, m);
			saveErrors(req, ms);	
			return mapping.findForward("error");
		}
		
		// The service wraps the FileManager module proxy and is used both inside the session
		// callback and afterwards, so it is declared final for the anonymous class.
		final FileManagerService service = new FileManagerService((FileManager)getModuleProxy(FileManager.class));
		DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
		
		// The unmount runs as a DataSpiderSessionManager.Action bound to this request's session
		// ID; an exception from unmount propagates out of executeAction, and the view is not
		// rebuilt.
		dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action(){
			public Object run() throws Exception {
				service.unmount(mountPoint, true);
				return null;
			}
		});

		// The list is read after the unmount, so the removed mount point is no longer in the view.
		MountView view = new MountView(service.getMountInfoList());
		req.setAttribute("mount-view", view);
		req.getSession().setAttribute("mount-view", view);
		return mapping.findForward("success");
	}
}
