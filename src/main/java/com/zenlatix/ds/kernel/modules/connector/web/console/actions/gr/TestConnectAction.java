/*
 * Tests a connection using the settings currently entered on the global resource form. Posted
 * values for the named tab are merged into the session's form view. The view's element values are
 * then turned into properties together with the configurator of the resource chosen earlier. A new
 * configurator is built from the module name, the resource name and those properties. The result
 * of testConnect is placed in the request as "gr-test-connect-result" for the success page.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.dp.connection.DataProcessingResourceConfigurator;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.TestConnectResult;

import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class TestConnectAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
	    HttpServletRequest req, HttpServletResponse res) throws Exception {

	GlobalResourceService grService = new GlobalResourceService(
		getSessionId(req), getDataSpiderSessionManager(req), 
		(DataProcessingConnectionManager) getModuleProxy(DataProcessingConnectionManager.class));

	// Holds the module name, resource name and existing configurator. It must already be in the
	// session when this action runs, because nothing here creates it.
	SelectedResourceInfo info = (SelectedResourceInfo) req.getSession()
		.getAttribute("SelectedResourceInfo");

	String tabName = (String) ((DynaActionForm) form).get("tabName");
	Assert.notNullNorBlank(tabName, "tabName");

	GlobalResourceConfigFormView view = (GlobalResourceConfigFormView) req
		.getSession().getAttribute("gr-config-view");

	Map<String, String[]> paramMap = req.getParameterMap();
	ConfigFormViewUtil.putInputValues(view, paramMap, tabName);

	Map<String, String> valueMap = ConfigFormViewUtil
		.getConfigElementValues(view);
	// The existing configurator and the entered values both go to getResourceProperties, and its
	// result feeds the new configurator.
	Properties props = grService.getResourceProperties(
		info.getConfigurator(), valueMap);

	DataProcessingResourceConfigurator configurator = grService
		.createResourceConfigurator(info.getModuleName(),
			info.getResourceName(), props);
	TestConnectResult result = grService.testConnect(configurator);

	req.setAttribute("gr-test-connect-result", result);

	return mapping.findForward("success");
    }

}
