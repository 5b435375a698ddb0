/*
 * Reads all groups and stores them in a GroupListView under the request attribute
 * "group-list-view", together with whether the current user is root and whether the repository
 * database is available, then forwards to "success". The add, delete and property-complete actions
 * build the same attribute the same way, so the list page is fed identically from each.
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

/**
 * <class-name number="07" group-name="그룹>그룹추가">
 * 
 * <p/>
 * 
 * 등록된 모든 그룹에 대한 정보를 가져온다.
 * 
 */
public class GroupListAction extends BaseAction {

	@Override
	protected ActionForward executeAction(ActionMapping mapping,
			ActionForm form, HttpServletRequest req, HttpServletResponse res)
			throws Exception {

		UserManager um = (UserManager) getModuleProxy(UserManager.class);
		UserService service = new UserService(um);
		DatabaseManager dm = (DatabaseManager) getModuleProxy(DatabaseManager.class);
		RepositoryService repService = new RepositoryService(dm);

		// The root flag comes from the session container, and availability is asked of
		// RepositoryService backed by the DatabaseManager module.
		req.setAttribute("group-list-view", 
				new GroupListView(service.getGroups(), getSessionContainer(req).isRoot(), repService.isAvailable()));

		return mapping.findForward("success");
	}

}
