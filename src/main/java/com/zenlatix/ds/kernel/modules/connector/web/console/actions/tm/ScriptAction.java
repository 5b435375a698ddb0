/*
 * Shows current script executions and the execution limit. ScriptService combines the caller's
 * session id, the session manager and the ScriptRunnerContainer proxy. Its current execution info
 * and max execution count are packed into a ScriptView.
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

public class ScriptAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        ScriptService scriptService = new ScriptService(getSessionId(req), getDataSpiderSessionManager(req),
                (ScriptRunnerContainer) getModuleProxy(ScriptRunnerContainer.class));
        ScriptView scriptView = new ScriptView(scriptService.getCurrentExecutionInfo(), scriptService.getMaxExecCount());
        // The view is stored in the HTTP session, not the request, so it outlives the forward. The
        // kill and limit actions overwrite the same "script-view" attribute.
        req.getSession().setAttribute("script-view", scriptView);
        return mapping.findForward("success");
    }

}
