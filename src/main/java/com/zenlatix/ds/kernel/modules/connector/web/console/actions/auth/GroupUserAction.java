/*
 * Prepares the member edit screen. The description typed so far is saved into the session's
 * GroupPropertyView, which GroupPropertyAction must have stored earlier. All user names and the
 * group's current members are read, and the users are split into non-members and members. Both
 * lists and the group name are kept in a GroupUserView in the session under "group-user-view".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.GroupPropertyView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.GroupUserView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * <class-name number="016" group-name="그룹>그룹편집">
 * 
 * <p/>
 * 
 * 그룹멤버 편집 화면에서 전체 유저목록과 선택된 그룹명을 가져오는 액션클래스이다.
 * 
 * 
 */
public class GroupUserAction extends BaseAction {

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
		// The description is saved into the session view so it is kept while the user is on the
		// member screen.
		propView.setDescription(description);
		String name = propView.getName();

		String[] allUsers = service.getUserNames();
		String[] groupUsers = service.selectUsersInGroup(name);

		// Splitting lets the page show users who can be added apart from those already in the
		// group.
		String[] otherUsers = getNotGroupUser(allUsers, groupUsers);

		// Unlike the owner view, this one is kept in the session, so it outlives this request.
		req.getSession().setAttribute("group-user-view",
				new GroupUserView(name, otherUsers, groupUsers));

		return mapping.findForward("success");
	}

	/**
	 * 전체 유저목록중에 그룹에 등록된 멤버를 제외한 유저목록을 가져온다.
	 */
	private String[] getNotGroupUser(String[] allUsers, String[] groupUsers) {

		// Keeps the order of allUsers and compares names with equals. For example, all users a, b,
		// c with group member b gives a, c.
		List<String> list = new ArrayList<String>();

		for (String user : allUsers) {
			// contains scans the list, so the cost grows with the number of users times the number
			// of members.
			List groupUserList = Arrays.asList(groupUsers);
			if (!groupUserList.contains(user)) {
				list.add(user);
			}
		}

		// With every user in the group, the result is a zero-length array, not null.
		return list.toArray(new String[0]);
	}
}
