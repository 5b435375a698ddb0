/*
 * Stops one script execution and redisplays the script list. The execution id comes from the form
 * field "executionID" and is handed to ScriptService.kill. The ScriptView is rebuilt only after
 * that call, so it shows the state after the kill.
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

public class ScriptKillAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The field is cast to String, so it must be a string property on the DynaActionForm.
        String executionId = (String) ((DynaActionForm) form).get("executionID");
        ScriptService scriptService = new ScriptService(getSessionId(req), getDataSpiderSessionManager(req),
                (ScriptRunnerContainer) getModuleProxy(ScriptRunnerContainer.class));
        scriptService.kill(executionId);
        ScriptView view = new ScriptView(scriptService.getCurrentExecutionInfo(), scriptService.getMaxExecCount());
        // This replaces the session-scoped "script-view" that ScriptAction also writes, so the
        // page keeps a single shared view.
        req.getSession().setAttribute("script-view", view);
        return mapping.findForward("success");
    }
}
