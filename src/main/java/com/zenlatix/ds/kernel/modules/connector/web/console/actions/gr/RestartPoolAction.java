/*
 * Restarts the pool of the global resource being edited, then refreshes the load figure shown on
 * the configuration form. First the posted values for the current tab are merged into the
 * session's form view. Next GlobalResourceService restarts the pool named by the view's original
 * pool name and selected execution type. Finally the resource is read back so the view holds its
 * current load before the "success" forward.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResource;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class RestartPoolAction extends BaseAction {

    @Override
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form,
	    HttpServletRequest req, HttpServletResponse res) throws Exception {
	// The tab name must be present and non-blank, because it selects which tab's posted values are
	// merged into the view.
	String tabName = (String) ((DynaActionForm) form).get("tabName");
	Assert.notNullNorBlank(tabName, "tabName");

	GlobalResourceConfigFormView view = (GlobalResourceConfigFormView) req
		.getSession().getAttribute("gr-config-view");

	Map<String, String[]> paramMap = req.getParameterMap();
	ConfigFormViewUtil.putInputValues(view, paramMap, tabName);

	// The original name is used here, so a pool name typed into the form but not yet saved does
	// not change which pool is restarted.
	String name = view.getOriginalPoolConfName();
	String type = view.getSelectedExecutionType().getType();
	GlobalResourceService service = new GlobalResourceService(
		getSessionId(req), getDataSpiderSessionManager(req),
		(DataProcessingConnectionManager) getModuleProxy(DataProcessingConnectionManager.class));
	service.restartPool(name, type);

    	// Reading the resource again after the restart lets the view show the load as it is now,
    	// not the value captured when the form was opened.
    	GlobalResource gr = service.getGlobalResource(name, type);
    	view.setCurrentLoad(gr.getCurrentLoad());

	return mapping.findForward("success");
    }

}
