/*
 * Adds a mount from the submitted form, checking the input first. On failure the entered values
 * are sent back with error messages and the "error" forward is returned. On success the form's
 * type string is mapped to a MountParam and the mount runs under the caller's DataSpider session
 * id. A fresh mount list then replaces "mount-view" in the session.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mount;

import com.zenlatix.ds.common.io.MountParam;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.FileManagerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.mount.MountView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class MountAddAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
	    HttpServletRequest req, HttpServletResponse res) throws Exception {

	// A validation failure returns before any mount is attempted, so the stored mount list is left
	// unchanged.
	if (!validateMountInformation((DynaValidatorForm) form, req)) {
	    return mapping.findForward("error");
	}

	final String mountPoint = (String) ((DynaValidatorForm) form).get("mountPoint");
	String device = (String) ((DynaValidatorForm) form).get("device");
	String type = (String) ((DynaValidatorForm) form).get("type");

	// a DBFS mount may come without a device
	final MountParam mountParam = createMountParam(type, device == null ? null : device.trim());
	final FileManagerService service = new FileManagerService((FileManager) getModuleProxy(FileManager.class));
	DataSpiderSessionManager dssm = getDataSpiderSessionManager(req);
	// The mount runs as an action passed to doWithSession with this request's session id.
	dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
	    public Object run() throws Exception {
		 // The mount point is trimmed only here, after validation has confirmed it is not blank.
		 service.mount(mountPoint.trim(), mountParam);
		 return null;
	    }
	});

	// Only the session copy is refreshed; this action does not set the request attribute.
	MountView view = new MountView(service.getMountInfoList());
	req.getSession().setAttribute("mount-view", view);

	return mapping.findForward("success");
    }

    /**
     * Every type except "dbfs" requires a device, and every type requires a mount point. A value
     * counts as blank when it is null or only whitespace.
     */
    private boolean validateMountInformation(DynaValidatorForm form, HttpServletRequest req) {
	String mountPoint = (String) form.get("mountPoint");
	String device = (String) form.get("device");
	String type = (String) form.get("type");

	ActionMessage m = null;
	ActionMessages ms = new ActionMessages();
	if (!type.equals("dbfs")) {
	    if (device == null || device.trim().equals("")) {
		m = new ActionMessage("mount.device.required");
		ms.add(ActionMessages.GLOBAL_MESSAGE, m);
	    }
	}
	if (mountPoint == null || mountPoint.trim().equals("")) {
	    m = new ActionMessage("mount.mountPoint.required");
	    ms.add(ActionMessages.GLOBAL_MESSAGE, m);
	}
	// m stays null only when no message was added, so it works as the pass flag.
	if (m == null) {
	    return true;
	}

	// The entered values go back to the page as "mountForm", so the form can be shown again with
	// what the user typed.
	req.setAttribute("mountForm", new MountView.Mount(mountPoint, type, device));
	saveErrors(req, ms);
	return false;
    }

    /**
     * "elfs" maps to the extended type. "dbfs" maps to the DBFS type and forces the device to
     * null. Any other string falls back to the simple type; for example, "lfs" with device "/data"
     * gives a simple LFS parameter on "/data".
     */
    private MountParam createMountParam(String value, String device) {
	MountParam.Type type = MountParam.TYPE_SIMPLE_LFS;
	if (value.equals("elfs")) {
	    type = MountParam.TYPE_EXTENDED_LFS;
	}
	if (value.equals("dbfs")) {
	    device = null;
	    type = MountParam.TYPE_DBFS;
	}
	return new MountParam(type, device);
    }
}
