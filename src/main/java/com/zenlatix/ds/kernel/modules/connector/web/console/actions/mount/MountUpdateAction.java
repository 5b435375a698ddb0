/*
 * Renames an existing mount point and then shows the refreshed mount list. The old mount point is
 * read from the HTTP session attribute mountPoint, and the new one from the form field
 * mountNewPoint. A blank old value ends the action with an error message and the error forward.
 * Otherwise changeMountPoint runs inside the caller's DataSpider session. The session attribute is
 * then cleared, and a new MountView is stored in both the request and the session.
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

public class MountUpdateAction extends BaseAction{

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
			HttpServletRequest req, HttpServletResponse res) throws Exception {

		// The old value comes from the session, not the form, so this action depends on an earlier
		// request having stored mountPoint there.
		final String oldMountPoint = (String)req.getSession().getAttribute("mountPoint");
		
		if(oldMountPoint == null || oldMountPoint.trim().length() == 0){ 
			ActionMessages ms = new ActionMessages();
			ActionMessage m = new ActionMessage("mount.mountPoint.selection.required");
			ms.add(ActionMessages.GLOBAL_MESSAGE, m);
			saveErrors(req, ms);	
			return mapping.findForward("error");
		}
		
		// Only the old mount point is checked for blankness; the new value goes to
		// changeMountPoint exactly as the form returned it.
		final String mountPoint = (String)((DynaValidatorForm)form).get("mountNewPoint");
		final FileManagerService service = new FileManagerService((FileManager)getModuleProxy(FileManager.class));
		DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
		
		dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action(){

			public Object run() throws Exception {
				service.changeMountPoint(oldMountPoint, mountPoint);
				return null;
			}
		});
		
		// This removal runs only after changeMountPoint returns normally. If the change throws,
		// the session keeps the old mount point and a retried submit can still find it.
		req.getSession().removeAttribute("mountPoint");
		MountView view = new MountView(service.getMountInfoList());
		req.setAttribute("mount-view", view);
		req.getSession().setAttribute("mount-view", view);
		return mapping.findForward("success");
	}
}
