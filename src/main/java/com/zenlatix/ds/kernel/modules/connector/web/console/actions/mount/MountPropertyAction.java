/*
 * Shows the properties of a selected mount point. It reads the file for that mount point under the
 * caller's DataSpider session id and gathers repository availability plus the user and group
 * choices. It then puts a FilePropertiesView into the request with owner, group, name, parent
 * path, formatted size and times, and the nine permission flags taken from the file mode. The
 * mount point is saved in the session as "mountPoint", where MountPropertyUpdateAction reads it on
 * submit. A blank selection produces the selection-required error instead.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mount;

import com.zenlatix.ds.common.auth.DSUser;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePermission;
import com.zenlatix.ds.common.kernel.modules.DatabaseManager;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.FileManagerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.RepositoryService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mount.FilePropertiesView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class MountPropertyAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
	    HttpServletRequest req, HttpServletResponse res) throws Exception {
	// Root status decides which groups can be chosen: root sees every group name, while other
	// users see only their own groups.
	final boolean root = getSessionContainer(req).isRoot();
	String mountPoint = (String) ((DynaValidatorForm) form).get("mountPoint");
	if (mountPoint != null && mountPoint.trim().length() != 0) {
	    final String _mountPoint = mountPoint;
	    final FileManagerService service = new FileManagerService((FileManager) getModuleProxy(FileManager.class));  
	    DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
	    // The file lookup runs as an action under this request's session id, and its result is
	    // cast back to DSFile.
	    DSFile dsFile = (DSFile) dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
		    public Object run() throws Exception {
			return service.getFileFor(_mountPoint);
		    }	
		});
	    RepositoryService repService = new RepositoryService((DatabaseManager) getModuleProxy(DatabaseManager.class));
	    req.setAttribute("repository", repService.isAvailable());
	    UserService user = new UserService((UserManager) getModuleProxy(UserManager.class));
	    // The login user is looked up even for root, though only non-root sessions use that user's
	    // groups.
	    DSUser loginUser = user.getUserFor(getSessionContainer(req).getUserId());

	    // Every user name is offered regardless of root status, and only the parent path of the
	    // file is shown. The size uses the default locale's number format, so 1234567 appears as
	    // "1,234,567" in an English locale. Each permission flag tests one bit of the same mode
	    // value.
	    req.setAttribute("view", new FilePropertiesView(
		    dsFile.getOwner(),
		    dsFile.getGroup(),
		    dsFile.getName(),
		    dsFile.getAbsoluteFilePath().getParentPath().toString(),
		    NumberFormat.getInstance().format(dsFile.getSize()),
		    getDate(dsFile.getCreated()),
		    getDate(dsFile.getModified()),
		    user.getUserNames(),
		    root ? user.getGroupNames() : loginUser.getGroups(),
		    FilePermission.userCanRead(dsFile.getMode()),
		    FilePermission.userCanWrite(dsFile.getMode()),
		    FilePermission.userCanExecute(dsFile.getMode()),
		    FilePermission.groupCanRead(dsFile.getMode()),
		    FilePermission.groupCanWrite(dsFile.getMode()),
		    FilePermission.groupCanExecute(dsFile.getMode()),
		    FilePermission.othersCanRead(dsFile.getMode()),
		    FilePermission.othersCanWrite(dsFile.getMode()),
		    FilePermission.othersCanExecute(dsFile.getMode())
	    ));
	    // Stored untrimmed. MountPropertyUpdateAction reads it from the session and removes it
	    // after a successful update.
	    req.getSession().setAttribute("mountPoint", mountPoint);
	    return mapping.findForward("success");
	}
	ActionMessages ms = new ActionMessages();
	ActionMessage m = new ActionMessage("mount.mountPoint.selection.required");
	ms.add(ActionMessages.GLOBAL_MESSAGE, m);
	saveErrors(req, ms);
	return mapping.findForward("error");
    }

    /**
     * A zero timestamp gives an empty string instead of a time at the epoch; any other value is
     * formatted as "yyyy/MM/dd HH:mm" in the default time zone. A new formatter is created on each
     * call, so no SimpleDateFormat, which is not thread-safe, is shared between requests.
     */
    private String getDate(long date) {
	DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	return date == 0 ? "" : df.format(new Date(date));
    }
}
