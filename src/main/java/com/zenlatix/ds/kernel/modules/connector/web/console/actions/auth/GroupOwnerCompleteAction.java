/*
 * Saves owner changes from the owner edit screen for the group named in the session's
 * "group-property-view". The form carries both the original and the new owner arrays, and both are
 * handed to updateGroupOwners, which runs in the caller's session. A cancelled request forwards to
 * "success" without changing anything.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.GroupPropertyView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * <class-name number="0132" group-name="그룹>그룹편집"/>
 * 
 * <p/>
 * 
 * 그룹 오너 편집화면에서 넘겨지는 데이타를 이용하여 그룹 정보를 업데이트시킨다.
 * 
 */
public class GroupOwnerCompleteAction extends BaseAction {

	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		UserManager um = (UserManager) getModuleProxy(UserManager.class);
		UserService service = new UserService(um);

		// The group name is read before the cancel check, so the session view must exist even when
		// the request is cancelled.
		GroupPropertyView propView = (GroupPropertyView) req.getSession().getAttribute("group-property-view");
		String name = propView.getName();

		if (isCancelled(req)) {
			return mapping.findForward("success");
		}

		DynaActionForm dynaForm = (DynaActionForm) form;
		// Both arrays are passed on unchanged; working out added and removed owners is left to the
		// service.
		String[] newOwners = (String[]) dynaForm.get("newOwners");
		String[] originalOwners = (String[]) dynaForm.get("originalOwners");

		service.updateGroupOwners(getSessionId(req),
				getDataSpiderSessionManager(req), name, originalOwners,
				newOwners);

		// No group list view is set here, unlike GroupPropertyCompleteAction.
		return mapping.findForward("success");
	}

	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}
}
