/*
 * Handles a tab request on the configuration form held in the session. The request parameters are
 * first copied into the session view for the named tab. On the pool tab with pooling enabled, the
 * pool numbers are then checked, and any errors send the user back to that tab. On tabs other than
 * pool and security, the configuration element forms are rebuilt from the values just entered,
 * using the module and configurator stored by the configuration action.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.ConfigElementForm;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.EventHandlerManager;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.DynaActionForm;

public class GlobalResourceConfigTabAction extends BaseAction {

    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, 
            HttpServletRequest req, HttpServletResponse res) throws Exception {
        GlobalResourceConfigFormView view = (GlobalResourceConfigFormView) req.getSession().getAttribute("gr-config-view");
        Map<String, String[]> paramMap = req.getParameterMap();
        String tabName = (String)((DynaActionForm)form).get("tabName");
        // Input must reach the view first, because both the pool check and the form rebuild read
        // their values from the view, not from the request. A null tabName fails at the equals
        // call below.
        ConfigFormViewUtil.putInputValues(view, paramMap, tabName);
        // With pooling switched off, the pool fields are not checked at all.
        if (tabName.equals("pool") && view.isPoolEnabled()) {
            ActionMessages messages = doPoolSettingsCheck(view);
            if (!messages.isEmpty()) {
                saveErrors(req, messages);
                return ConfigActionForwardUtil.getInputErrorTabActionForward(mapping, tabName);
            }
        }
        if (!tabName.equals("pool") && !tabName.equals("security")) { //$NON-NLS-1$ //$NON-NLS-2$
            reconstructForms(req, view);
        }
        return mapping.findForward("success");
    }

    /**
     * Passes the four pool fields as the view holds them, plus a flag telling the checker whether
     * the maximum capacity is limited, that is, whether the limit type equals POOL_LIMITED.
     */
    private ActionMessages doPoolSettingsCheck(GlobalResourceConfigFormView view) {
        // limit type 2 means the pool has a maximum capacity
        boolean maxLimited = view.getMaxLimitType() == GlobalResourceConfigFormView.POOL_LIMITED;
        return ConfigInputCheck.doPoolSettingsCheck(view.getInitialCapacity(),
                view.getMaxCapacity(),
                view.getLifetime(),
                view.getTimeout(),
                maxLimited);
    }
    
    private void reconstructForms(HttpServletRequest req, GlobalResourceConfigFormView view) throws Exception {
        Map<String, String> valueMap = ConfigFormViewUtil.getConfigElementValues(view);
        GlobalResourceService service = new GlobalResourceService(getSessionId(req), 
                getDataSpiderSessionManager(req), 
                (DataProcessingConnectionManager)getModuleProxy(DataProcessingConnectionManager.class));
        SelectedResourceInfo info = (SelectedResourceInfo) req.getSession().getAttribute("SelectedResourceInfo");
        // Passing the current values makes the rebuilt forms keep the user's entries. A missing
        // SelectedResourceInfo in the session throws NullPointerException here.
        ConfigElementForm[] forms = service.getConfigElementForm(info.getModuleName(), info.getConfigurator(), valueMap);
        view.setForms(forms);
        // Registered again because the view now holds new form objects.
        EventHandlerManager.setEventHandler(info.getModuleName(), view);
    }

}
