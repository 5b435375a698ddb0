/*
 * Handles a submission from a group's membership page. An "add" or "remove" operation moves the
 * selected names between the member list and the non-member list, stores a new view in the session
 * and redisplays the page without saving anything. Any other operation writes the edited member
 * list back through UserService. The method copies the session lists and form selections into
 * instance fields, and addUsers and removeUsers then rewrite those fields. Because executeAction
 * is synchronized, one request at a time uses the shared arrays.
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

public class GroupUserCompleteAction extends BaseAction {

    /**
     * Names outside the group, taken from the session view and then rewritten by the add and
     * remove helpers.
     */
    private String[] otherUsers;

    private String[] groupUsers;

    /**
     * Names chosen on the form, read again on every request from the dynamic form.
     */
    private String[] addUsers;

    private String[] removeUsers;

    protected synchronized ActionForward executeAction(ActionMapping mapping, ActionForm form,
                                          HttpServletRequest req, HttpServletResponse res) throws Exception {

        UserManager um = (UserManager) getModuleProxy(UserManager.class);
        UserService service = new UserService(um);

        // The group name is read before the cancel check, so even a cancelled request needs the
        // group-property-view session attribute.
        GroupPropertyView propView = (GroupPropertyView) req.getSession().getAttribute("group-property-view");
        String name = propView.getName();

        if (isCancelled(req)) {
            return mapping.findForward("success");
        }

        GroupUserView userView = (GroupUserView) req.getSession().getAttribute("group-user-view");
        otherUsers = userView.getOtherUsers();
        groupUsers = userView.getGroupUsers();

        DynaActionForm dynaForm = (DynaActionForm) form;
        addUsers = (String[]) dynaForm.get("addUsers");
        removeUsers = (String[]) dynaForm.get("removeUsers");
        String operation = dynaForm.getString("operation");

        if ("add".equals(operation)) {
            addUsers();

            // A new view replaces the one in the session so the redisplayed page shows the moved
            // names.
            req.getSession().setAttribute("group-user-view", new GroupUserView(name, otherUsers, groupUsers));

            return mapping.findForward("change");
        } else if ("remove".equals(operation)) {
            removeUsers();

            req.getSession().setAttribute("group-user-view", new GroupUserView(name, otherUsers, groupUsers));

            return mapping.findForward("change");
        }

        // The members stored now and the edited member list both go to updateGroupUsers, together
        // with the session id and the session manager.
        String[] originalUsers = service.selectUsersInGroup(name);
        service.updateGroupUsers(this.getSessionId(req), getDataSpiderSessionManager(req), name, originalUsers, groupUsers);

        return mapping.findForward("success");
    }

    /**
     * Appends the selection to the members and drops it from the others. For example, members [a],
     * others [b, c] and selection [c] give members [a, c] and others [b].
     */
    private void addUsers() {
        List addUserList = Arrays.asList(addUsers);

        List<String> newGroupList = new ArrayList<String>();
        newGroupList.addAll(Arrays.asList(groupUsers));
        newGroupList.addAll(addUserList);
        groupUsers = newGroupList.toArray(new String[0]);

        List<String> newOtherUserList = new ArrayList<String>(Arrays.asList(otherUsers));
        newOtherUserList.removeAll(addUserList);
        otherUsers = newOtherUserList.toArray(new String[0]);
    }

    /**
     * Mirrors addUsers. Members [a, c], others [b] and selection [a] give members [c] and others
     * [b, a]. Moved names go at the end, with no re-sort.
     */
    private void removeUsers() {
        List removeUserList = Arrays.asList(removeUsers);

        List<String> newGroupUserList = new ArrayList<String>(Arrays.asList(groupUsers));
        newGroupUserList.removeAll(removeUserList);

        groupUsers = newGroupUserList.toArray(new String[0]);

        List<String> newOtherUserList = new ArrayList<String>();
        newOtherUserList.addAll(Arrays.asList(otherUsers));
        newOtherUserList.addAll(removeUserList);
        otherUsers = newOtherUserList.toArray(new String[0]);
    }

}
