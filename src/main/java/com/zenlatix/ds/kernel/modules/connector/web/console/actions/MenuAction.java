/*
 * Forwards straight to "success". Its only work is the inherited session check, which first sends
 * users without a SessionContainer to "login".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions;

import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MenuAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        return mapping.findForward("success");
    }

}
