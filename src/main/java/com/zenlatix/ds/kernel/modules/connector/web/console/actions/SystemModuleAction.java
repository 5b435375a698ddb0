/*
 * Builds the system module list from a SystemModuleService over the VersionManager proxy, stores
 * it as request attribute "system-module-view" and forwards to "system-module-success". As with
 * the other list actions, BaseAction turns away requests with no logged-in SessionContainer.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions;

import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.SystemModuleService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SystemModuleAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		SystemModuleService service = new SystemModuleService((VersionManager) this.getModuleProxy(VersionManager.class));

		req.setAttribute("system-module-view", service.getSystemModuleList());

		return mapping.findForward("system-module-success");
	}
}
