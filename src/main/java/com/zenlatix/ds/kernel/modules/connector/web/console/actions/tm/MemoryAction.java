/*
 * Shows memory information. A MemoryService built on the SystemManager module proxy supplies
 * getMemoryInfo, which is placed in the request as "memory-view" before forwarding to
 * "memory-success".
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.tm;

import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.MemoryService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MemoryAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        // The proxy and service are fetched for each request, and neither is kept after this call.
        MemoryService service =new MemoryService((SystemManager) getModuleProxy(SystemManager.class));
        req.setAttribute("memory-view", service.getMemoryInfo());
        return mapping.findForward("memory-success");
    }

}
