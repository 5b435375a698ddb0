/*
 * Shows thread information. A ThreadService built on the SystemManager module proxy supplies
 * getThreadInfo, which goes into the request as "thread-view" before the "thread-success" forward.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.tm;

import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.ThreadService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Thread管理画面のコントローラー
 */
public class ThreadListAction extends BaseAction {

    /**
     * Unlike the session actions, this one does not override isExecuteRootOnly, so BaseAction's
     * own answer applies.
     */
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        ThreadService service =new ThreadService((SystemManager) getModuleProxy(SystemManager.class));
        req.setAttribute("thread-view", service.getThreadInfo());
        return mapping.findForward("thread-success");
    }
}
