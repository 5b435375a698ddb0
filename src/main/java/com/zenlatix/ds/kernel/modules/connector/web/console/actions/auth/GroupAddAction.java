/*
 * Creates a group from the name and description posted on the add-group screen, first rejecting a
 * name that exactly equals an existing group name. A duplicate forwards to "error" with the
 * message. Otherwise the group is added through the caller's session, and the group list is
 * reloaded into "group-list-view" with the root flag and repository availability for the "success"
 * view.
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
import org.apache.struts.validator.DynaValidatorForm;

/**
 * <class-name number="08" group-name="그룹>그룹추가">
 * 
 * <p/>
 * 
 * 그룹추가화면에서 그룹을 추가시 입력된 데이타로 그룹을 추가시킨다.
 * 
 */
public class GroupAddAction extends BaseAction {

	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		UserManager um = (UserManager) getModuleProxy(UserManager.class);
		UserService service = new UserService(um);

		DynaValidatorForm dynaForm = (DynaValidatorForm) form;

		String groupName = dynaForm.getString("name");
		String description = dynaForm.getString("description");

		// Only duplicates are checked here; a blank name is rejected by form validation.
		ActionMessages messages = validate(groupName, service.getGroupNames());
		
		// Any message means at least one existing group had the same name, and nothing is added.
		if (messages.size() > 0) {
			addErrors(req, messages);
			return mapping.findForward("error");
		}

		// The add is passed the session id and session manager, so it is carried out in the
		// caller's session.
		service.addGroup(getSessionId(req), getDataSpiderSessionManager(req),
				groupName, description);

		DatabaseManager dm = (DatabaseManager) getModuleProxy(DatabaseManager.class);
		RepositoryService repService = new RepositoryService(dm);
		// The list is read after the add so the new group appears in it.
		req.setAttribute("group-list-view", new GroupListView(service.getGroups(), getSessionContainer(req).isRoot(), repService.isAvailable()));

		return mapping.findForward("success");
	}

	/**
	 * Compares with String.equals, so matching is case-sensitive: "Sales" does not clash with
	 * "sales". Each matching entry adds a message, and an empty name array adds none.
	 */
	private ActionMessages validate(String groupName, String[] groupNames) {
		ActionMessages messages = new ActionMessages();

		for (String name : groupNames) {
			if (name.equals(groupName)) {
				ActionMessage message = new ActionMessage(
						"group.error.already.existed");
				messages.add(ActionMessages.GLOBAL_MESSAGE, message);
			}
		}

		return messages;
	}

	@Override
	protected boolean isExecuteRootOnly() {
		return true;
	}
}
