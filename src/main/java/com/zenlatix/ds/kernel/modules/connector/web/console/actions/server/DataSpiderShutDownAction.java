/*
 * Stops the server node. It takes the DataSpider session manager from the SessionContainer in the
 * HTTP session and calls shutdown inside the requester's session. When the call returns, it
 * forwards to "success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.server;

import com.zenlatix.ds.common.kernel.modules.DataSpiderServerNodeModule;
import com.zenlatix.ds.kernel.modules.connector.web.console.SessionContainer;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.DataSpiderServerNodeModuleService;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DataSpiderShutDownAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req,
            HttpServletResponse res) throws Exception {
        
        final DataSpiderServerNodeModuleService dssnode = new DataSpiderServerNodeModuleService(
                (DataSpiderServerNodeModule) getModuleProxy(DataSpiderServerNodeModule.class));
        
        HttpSession session = req.getSession();
        // A missing SESSION_CONTAINER_KEY attribute leaves container null, and the following call
        // then throws NullPointerException.
        SessionContainer container = (SessionContainer) session.getAttribute("SESSION_CONTAINER_KEY");
        final DataSpiderSessionManager dssm = container.getDataSpiderSessionManager();
        
        dssm.doWithSession(getSessionId(req), new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                // The false flag is what separates this from the reboot action, which passes true
                // with the same 1000L.
                dssnode.shutdown(1000L,false);
                return null;
            }
        });
        
        return mapping.findForward("success");
    }
    
    @Override
    protected boolean isExecuteRootOnly() {
        return true;
    }
}
