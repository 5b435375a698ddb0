/*
 * Opens the owner edit screen for the group chosen earlier. The group comes from the
 * GroupPropertyView that GroupPropertyAction stored in the session under "group-property-view", so
 * that action has to run first; without it the view is null and the description update throws
 * NullPointerException. The description typed so far is saved into that view, then the group's
 * member users are loaded into a GroupOwnerView for the page.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.GroupOwnerView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.GroupPropertyView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 *<class-name number="013" group-name="그룹>그룹편집">
 *
 * <p/>
 *
 * 그룹 소유자의 현재 정보를 가져오는 액션클래스이다. 소유자 편집화면에서 사용된다. 그룹 소유자 정보를 삭제하거나 추가시킬때
 * 수정하려는 그룹 정보를 먼저 가져온다.
 *
 */
public class GroupOwnerAction extends BaseAction {

	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		UserManager um = (UserManager) getModuleProxy(UserManager.class);
		UserService service = new UserService(um);

		DynaActionForm dynaForm = (DynaActionForm) form;
		String description = dynaForm.getString("description");

		GroupPropertyView propView = (GroupPropertyView) req.getSession()
				.getAttribute("group-property-view");
		// Keeping the typed description in the session view keeps it from being lost when the user
		// moves from the property screen to the owner screen.
		propView.setDescription(description);
		String name = propView.getName();

		// Owner candidates are the group's members as full DSUser objects, not all users.
		DSUser[] users = service.selectDSUsersInGroup(name);

		// Stored on the request, so the owner view lives only for this page render.
		req.setAttribute("group-owners-view", new GroupOwnerView(name, users));

		return mapping.findForward("success");
	}

	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}
}
