/*
 * Finishes group editing by saving the description from the form for the group named in the
 * session's "group-property-view". The group list is then reloaded into "group-list-view" for the
 * "success" view. A cancelled request also reloads the list and forwards to "success", but changes
 * nothing. This action only updates the description; owners and members are saved by other
 * actions.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.auth;

import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.GroupListView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.auth.GroupPropertyView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * <class-name number="0135" group-name="그룹>그룹편집">
 * 
 * <p/>
 * 
 * 그룹 편집 화면에서 수정된 정보를 이용해서 그룹정보를 수정한다.
 * 
 */
public class GroupPropertyCompleteAction extends BaseAction {

	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		UserManager um = (UserManager) getModuleProxy(UserManager.class);
		UserService service = new UserService(um);
		DatabaseManager dm = (DatabaseManager) getModuleProxy(DatabaseManager.class);
		RepositoryService repService = new RepositoryService(dm);

		// The cancel check comes before the session view is read, so cancelling works even when no
		// view is in the session.
		if (isCancelled(req)) {
			req.setAttribute("group-list-view", 
					new GroupListView(service.getGroups(), getSessionContainer(req).isRoot(), repService.isAvailable()));
			
			return mapping.findForward("success");
		}

		DynaActionForm dynaForm = (DynaActionForm) form;
		// The description comes from this form, not from the copy GroupOwnerAction or
		// GroupUserAction saved into the session view.
		String description = dynaForm.getString("description");

		GroupPropertyView propView = (GroupPropertyView) req.getSession()
				.getAttribute("group-property-view");
		// The group name comes from the session rather than the form, so the group edited is the
		// one GroupPropertyAction selected.
		String name = propView.getName();

		// The update runs in the caller's session, like the other group changes.
		service.updateGroupDescription(getSessionId(req),
				getDataSpiderSessionManager(req), name, description);
		// The list is read after the update so the new description appears.
		req.setAttribute("group-list-view",
				new GroupListView(service.getGroups(), getSessionContainer(req).isRoot(), repService.isAvailable()));

		return mapping.findForward("success");
	}
}
