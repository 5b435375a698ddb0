/*
 * Lists adapter modules. It builds an AdapterModuleService over the VersionManager proxy, stores
 * its list under the request attribute "adapter-view" and forwards to "adapter-success". The
 * inherited session check requires a login first.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions;

import com.zenlatix.ds.common.kernel.modules.VersionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.AdapterModuleService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AdapterListAction extends BaseAction {

	protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {

		AdapterModuleService service = new AdapterModuleService((VersionManager) getModuleProxy(VersionManager.class));

		req.setAttribute("adapter-view", service.getAdapterModuleList());

		return mapping.findForward("adapter-success");
	}
}
