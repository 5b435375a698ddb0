/*
 * Clears the server's temporary directory through SystemManagerService. The call runs inside the
 * requester's DataSpider session, which is taken from the HTTP session's SessionContainer. On
 * success, a DeleteTmpDirView is stored as the "deleteTmpForm" request attribute for the "success"
 * page.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.SystemManagerService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.server.DeleteTmpDirView;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteTmpDirAction extends BaseAction {
    
    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req,
            HttpServletResponse res) throws Exception {
        
        final SystemManagerService sysService = new SystemManagerService(
                (SystemManager) getModuleProxy(SystemManager.class));
        
        HttpSession session = req.getSession();
        SessionContainer container = (SessionContainer) session.getAttribute("SESSION_CONTAINER_KEY");
        final DataSpiderSessionManager dssm = container.getDataSpiderSessionManager();
        
        // Any exception from deleteTmpDir propagates out of executeAction, so the view below is
        // built only after a completed deletion.
        dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                sysService.deleteTmpDir();
                return null;
            }
        });
        // The true flag is constant; reaching this line is what signals success to the page.
        DeleteTmpDirView dt = new DeleteTmpDirView(true);
        req.setAttribute("deleteTmpForm", dt);
        return mapping.findForward("success");
    }
    @Override
    protected boolean isExecuteRootOnly() {
        return true;
    }
}
