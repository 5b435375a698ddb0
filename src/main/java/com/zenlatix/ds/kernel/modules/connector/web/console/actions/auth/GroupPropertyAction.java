/*
 * Runs when a group is picked on the edit screen. It loads that DSGroup and the logged-in DSUser
 * and stores a GroupPropertyView built from them in the session under "group-property-view". The
 * owner, member and property-complete actions all read the group name from that session entry, so
 * this action starts the edit flow.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.auth.DSGroup;
import com.zenlatix.ds.common.auth.DSUser;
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
 * <class-name number="0134" group-name="그룹>그룹편집">
 *
 * <p/>
 *
 * 그룹 편집 화면에서 그룹명을 선택 시, 선택된 그룹에 대한 정보를 가져와 그룹정보 표시창에 세팅하기 위해 사용된다.
 *
 */
public class GroupPropertyAction extends BaseAction {

	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		UserManager um = (UserManager) getModuleProxy(UserManager.class);
		UserService service = new UserService(um);

		DynaActionForm dynaForm = (DynaActionForm) form;
		String groupName = dynaForm.getString("name");

		DSGroup dsGroup = service.getGroupFor(groupName);
		// The user id comes from the session container and is resolved to a DSUser before being
		// passed to the view with the group.
		String loginUserId = getSessionContainer(req).getUserId();
		DSUser loginUser = service.getUserFor(loginUserId);
		// Stored in the session rather than the request so it survives across the following
		// screens and the later actions.
		req.getSession().setAttribute("group-property-view",
				new GroupPropertyView(dsGroup, loginUser));

		return mapping.findForward("success");
	}
}
