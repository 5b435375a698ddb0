/*
 * Asks the SystemManager module, through a MemoryService, to run garbage collection, then forwards
 * to "memory". BaseAction logs and wraps any exception from the call.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions;

import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.MemoryService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GcAction extends BaseAction {
    
	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		MemoryService service = new MemoryService((SystemManager) getModuleProxy(SystemManager.class));
		
		service.runGC();
		
		return mapping.findForward("memory");
	}
}
