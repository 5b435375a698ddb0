/*
 * Applies owner, group and permission changes to the mount point selected earlier. The mount point
 * comes from the session attribute "mountPoint" set by the property page. The nine checkbox values
 * are copied into instance fields and summed into a Unix-style octal mode. setPermission then runs
 * under the caller's DataSpider session id with the root flag and login user. Afterwards the
 * selection is cleared and a fresh mount list is stored as "mount-view" in the request and
 * session; with no stored selection, the selection-required error is returned.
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
import org.apache.struts.action.DynaActionForm;

public class MountPropertyUpdateAction extends BaseAction {

    /**
     * These nine flags are read by the permission helpers below. They hold only the latest
     * request's values and are set and read inside the synchronized block.
     */
    private Boolean userCanRead;
    private Boolean userCanWrite;
    private Boolean userCanExecute;
    private Boolean groupCanRead;
    private Boolean groupCanWrite;
    private Boolean groupCanExecute;
    private Boolean othersCanRead;
    private Boolean othersCanWrite;
    private Boolean othersCanExecute;

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
	    HttpServletRequest req, HttpServletResponse res) throws Exception {
	String mountPoint = (String) req.getSession().getAttribute("mountPoint");
	if (mountPoint != null && mountPoint.trim().length() != 0) {
	   final String _mountPoint = mountPoint;
	   DynaActionForm dynaForm = (DynaActionForm) form;
	   final boolean root = getSessionContainer(req).isRoot();
	   final String loginUser = getSessionContainer(req).getUserId();
	   final String owner = dynaForm.getString("owner");
	   final String group = dynaForm.getString("group");
	   final int permission;
	   // The flags are fields of the action instance, so this block keeps the copy and the
	   // permission computation together. Without it, a concurrent request on the same instance
	   // could overwrite the flags in between.
	   synchronized (this) {
	   userCanRead = (Boolean) dynaForm.get("userCanRead");
	   userCanWrite = (Boolean) dynaForm.get("userCanWrite");
	   userCanExecute = (Boolean) dynaForm.get("userCanExecute");
	   groupCanRead = (Boolean) dynaForm.get("groupCanRead");
	   groupCanWrite = (Boolean) dynaForm.get("groupCanWrite");
	   groupCanExecute = (Boolean) dynaForm.get("groupCanExecute");
	   othersCanRead = (Boolean) dynaForm.get("othersCanRead");
	   othersCanWrite = (Boolean) dynaForm.get("othersCanWrite");
	   othersCanExecute = (Boolean) dynaForm.get("othersCanExecute");
	   // The result is captured in a final local inside the block and passed to the session
	   // action, so later changes to the fields cannot affect it.
	   permission = getPermission();
	   }
	   final FileManagerService service = new FileManagerService((FileManager) getModuleProxy(FileManager.class));  
	   DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
	   dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
	       public Object run() throws Exception {
		   service.setPermission(_mountPoint, permission, root, owner, group, loginUser);
		   return null;
	       }
	   });
	   // Once the selection is cleared, a repeated submit finds no mount point and gets the error
	   // forward.
	   req.getSession().removeAttribute("mountPoint");
	   MountView view = new MountView(service.getMountInfoList());
	   req.setAttribute("mount-view", view);
	   req.getSession().setAttribute("mount-view", view);

	   return mapping.findForward("success");
	}
	ActionMessages ms = new ActionMessages();
	ActionMessage m = new ActionMessage("mount.mountPoint.selection.required");
	ms.add(ActionMessages.GLOBAL_MESSAGE, m);
	saveErrors(req, ms);
	return mapping.findForward("error");
    }

    /**
     * The three parts use separate octal digits, so adding them gives the same result as OR-ing
     * them. Example: owner read and write, group read and others read give 0600 + 0040 + 0004 =
     * 0644, which is decimal 420.
     */
    private int getPermission() {
	return getOwnerPermission() + getGroupPermission() + getOthersPermission();
    }

    /**
     * A null flag counts the same as false; with all three flags set the owner digit is 0700.
     */
    private int getOwnerPermission() {
	int permission = 000;
	if (userCanRead != null && userCanRead) {
	    permission += 0400;
	}
	if (userCanWrite != null && userCanWrite) {
	    permission += 0200;
	}
	if (userCanExecute != null && userCanExecute) {
	    permission += 0100;
	}
	return permission;
    }

    /**
     * The group digit follows the same rule, with 0040, 0020 and 0010 for read, write and execute.
     */
    private int getGroupPermission() {
	int permission = 000;
	if (groupCanRead != null && groupCanRead) {
	    permission += 0040;
	}
	if (groupCanWrite != null && groupCanWrite) {
	    permission += 0020;
	}
	if (groupCanExecute != null && groupCanExecute) {
	    permission += 0010;
	}
	return permission;
    }

    /**
     * The others digit follows the same rule; with all three flags set it is 0007.
     */
    private int getOthersPermission() {
	int permission = 000;
	if (othersCanRead != null && othersCanRead) {
	    permission += 0004;
	}
	if (othersCanWrite != null && othersCanWrite) {
	    permission += 0002;
	}
	if (othersCanExecute != null && othersCanExecute) {
	    permission += 0001;
	}
	return permission;
    }
}
