/*
 * Applies a new maximum execution count taken from the form and redisplays the script page. The
 * text is parsed and applied through ScriptService.applyMaxExecCount. The ScriptView is rebuilt
 * afterwards, so it reads the count after the change.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.tm;

import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ScriptService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.tm.ScriptView;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ScriptMaxExecAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        String maxExecCountString = (String) ((DynaActionForm) form).get("maxExecCount");
        // Integer.valueOf throws NumberFormatException for null, empty, non-numeric or
        // out-of-int-range text such as "3.5", and in those cases the service is never called. For
        // example "5" parses to 5 and is unboxed into the int.
        int maxExecCount = Integer.valueOf(maxExecCountString);
        ScriptService scriptService = new ScriptService(getSessionId(req), getDataSpiderSessionManager(req),
                (ScriptRunnerContainer) getModuleProxy(ScriptRunnerContainer.class));
        scriptService.applyMaxExecCount(maxExecCount);
        ScriptView view = new ScriptView(scriptService.getCurrentExecutionInfo(), scriptService.getMaxExecCount());
        req.getSession().setAttribute("script-view", view);
        return mapping.findForward("success");
    }

}
