/*
 * Deletes the named group only when no user belongs to it; otherwise the group is kept and an
 * error message is added. Both branches forward to "success" with a freshly read group list in
 * "group-list-view", so the user lands on the list either way, with the message shown when the
 * delete was refused.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.GroupListView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

/**
 * <class-name number="011" group-name="그룹>그룹편집">
 * 
 * <p/>
 * 
 * 그룹을 삭제한다. 그룹에 포함된 유저가 한명이라도 있으면 그룹을 삭제할 수 없다.
 * 
 */
public class GroupDeleteAction extends BaseAction {

	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		UserManager um = (UserManager) getModuleProxy(UserManager.class);
		UserService service = new UserService(um);
		DatabaseManager dm = (DatabaseManager) getModuleProxy(DatabaseManager.class);
		RepositoryService repService = new RepositoryService(dm);

		DynaActionForm dynaForm = (DynaActionForm) form;

		String groupName = dynaForm.getString("name");

		// The member names of the group decide the outcome: any member blocks the delete.
		ActionMessages messages = validate(service.selectUsersInGroup(groupName));

		if (messages.size() > 0) {
			addErrors(req, messages);
			// The list view is built in the refusal branch too, because it forwards to the same
			// "success" page that needs it.
			req.setAttribute("group-list-view",
					new GroupListView(service.getGroups(), getSessionContainer(req).isRoot(), repService.isAvailable()));
			return mapping.findForward("success");
		}

		// The delete runs through the caller's session, like the other group changes.
		service.deleteGroup(getSessionId(req), getDataSpiderSessionManager(req), groupName);
		// The list is read after the delete so the removed group no longer appears.
		req.setAttribute("group-list-view",
				new GroupListView(service.getGroups(), getSessionContainer(req).isRoot(), repService.isAvailable()));

		return mapping.findForward("success");
	}

	/**
	 * Adds a single message however many members there are, for example one message for three
	 * users. An empty array gives no messages.
	 */
	private ActionMessages validate(String[] users) {
		ActionMessages messages = new ActionMessages();

		if (users.length > 0) {
			ActionMessage message = new ActionMessage(
					"group.error.already.user.added");
			messages.add(ActionMessages.GLOBAL_MESSAGE, message);
		}

		return messages;
	}

	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}

}
