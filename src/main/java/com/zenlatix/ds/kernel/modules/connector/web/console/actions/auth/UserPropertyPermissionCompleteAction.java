/*
 * Saves a user's default permission mask. Six read/write checkboxes for owner, group and others
 * are summed into Unix-style permission bits, Umask.toUmask turns that sum into a umask, and
 * UserService.updateUserUmask stores it for the user named in the session
 * UserPropertyPermissionView. A cancelled request forwards to "success" without reading the form
 * or changing anything.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.auth.Umask;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.UserPropertyPermissionView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class UserPropertyPermissionCompleteAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
		UserService service = new UserService((UserManager) getModuleProxy(UserManager.class));
		UserPropertyPermissionView prevView = (UserPropertyPermissionView) req.getSession().getAttribute("user-property-permission-view");
		// Read before the cancel check, so the session view must be present even on cancel.
		String name = prevView.getName();

		if (isCancelled(req)) { return mapping.findForward("success"); }

		DynaActionForm dynaForm = (DynaActionForm) form;
		// DynaActionForm.get returns Object; each value is cast to Boolean and may be null, which
		// the helper methods treat as unchecked.
		Boolean userCanRead = (Boolean) dynaForm.get("userCanRead");
		Boolean userCanWrite = (Boolean) dynaForm.get("userCanWrite");
		Boolean groupCanRead = (Boolean) dynaForm.get("groupCanRead");
		Boolean groupCanWrite = (Boolean) dynaForm.get("groupCanWrite");
		Boolean othersCanRead = (Boolean) dynaForm.get("othersCanRead");
		Boolean othersCanWrite = (Boolean) dynaForm.get("othersCanWrite");

		int umask = getUmask(userCanRead, userCanWrite, groupCanRead,  groupCanWrite, othersCanRead, othersCanWrite);
		service.updateUserUmask(getSessionId(req), getDataSpiderSessionManager(req), name, umask);

		return mapping.findForward("success");
	}

	protected boolean isExecuteRootOnly() {
		return true;
	}

	/**
	 * Adds the three class values; because each helper sets disjoint bits, addition gives the same
	 * result as bitwise OR. For example, owner read and write plus group read gives 256 + 128 + 32
	 * = 416, octal 0640, which is then passed to Umask.toUmask.
	 */
	private int getUmask(Boolean userCanRead, Boolean userCanWrite,
			Boolean groupCanRead, Boolean groupCanWrite,
			Boolean othersCanRead, Boolean othersCanWrite) {
		int permission = getOwnerPermission(userCanRead, userCanWrite) + getGroupPermission(groupCanRead, groupCanWrite) + getOthersPermission(othersCanRead, othersCanWrite);
		return Umask.toUmask(permission);
	}

	// Unix-style permission bits (octal 0400, 0200)
	private int getOwnerPermission(Boolean userCanRead, Boolean userCanWrite) {
		int permission = 0;
		// The null check comes first so an absent value is never auto-unboxed, which would throw
		// NullPointerException.
		if (userCanRead != null && userCanRead) {
			permission += 256;
		}
		if (userCanWrite != null && userCanWrite) {
			permission += 128;
		}
		return permission;
	}
	// Unix-style permission bits (octal 040, 020)
	private int getGroupPermission(Boolean groupCanRead, Boolean groupCanWrite) {
		int permission = 0;
		if (groupCanRead != null && groupCanRead) {
			permission += 32;
		}
		if (groupCanWrite != null && groupCanWrite) {
			permission += 16;
		}
		return permission;
	}
	// Unix-style permission bits (octal 04, 02)
	private int getOthersPermission(Boolean othersCanRead, Boolean othersCanWrite) {
		int permission = 0;
		if (othersCanRead != null && othersCanRead) {
			permission += 4;
		}
		if (othersCanWrite != null && othersCanWrite) {
			permission += 2;
		}
		return permission;
	}

}
