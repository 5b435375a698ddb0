/*
 * Records the mount point the user picked by saving it in the session as "mountPoint", where later
 * actions can read it. A missing or whitespace-only value produces the
 * "mount.mountPoint.selection.required" error and the "error" forward instead.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.mount;

import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class MountEditUpdateAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
	    HttpServletRequest req, HttpServletResponse res) throws Exception {
	String mountPoint = (String) ((DynaValidatorForm) form).get("mountPoint");
	if (mountPoint != null && mountPoint.trim().length() != 0) {
	    // The value is stored exactly as submitted, without trimming.
	    req.getSession().setAttribute("mountPoint", mountPoint);
	    return mapping.findForward("success");
	}
	ActionMessages ms = new ActionMessages();
	ActionMessage m = new ActionMessage("mount.mountPoint.selection.required");
	ms.add(ActionMessages.GLOBAL_MESSAGE, m);
	saveErrors(req, ms);
	return mapping.findForward("error");
    }

}
