/*
 * Gives the global resource configuration screens a shared request flow in which subclasses supply
 * the selected resource and the form view. executeAction builds the resource and user services and
 * asks the subclass for a SelectedResourceInfo, which it stores in the session. It then asks for
 * the view, registers it as the event handler for the module, stores it under "gr-config-view" and
 * runs a subclass hook before forwarding to "success". GlobalResourceConfigTabAction later reads
 * both session attributes, so both must be set before that action runs.
 */
package com.zenlatix.ds.kernel.modules.connector.web.console.actions.gr;

import com.zenlatix.ds.common.kernel.modules.DataProcessingConnectionManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.kernel.modules.connector.web.console.action.BaseAction;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.GlobalResourceService;
import com.zenlatix.ds.kernel.modules.connector.web.console.service.UserService;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.GlobalResourceConfigFormView;
import com.zenlatix.ds.kernel.modules.connector.web.console.view.gr.config.EventHandlerManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class GlobalResourceConfigAction extends BaseAction {
    
    /**
     * The info is put in the session before createConfigFormView runs, because subclasses read it
     * back through getSelectedResourceInfo while building the view. Swapping these steps would
     * hand them the info from an earlier request, or null.
     */
    protected ActionForward executeAction(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception {
        GlobalResourceService grService = new GlobalResourceService(getSessionId(req), 
                getDataSpiderSessionManager(req), 
                (DataProcessingConnectionManager)getModuleProxy(DataProcessingConnectionManager.class));
        UserService userService = new UserService((UserManager)getModuleProxy(UserManager.class));
        SelectedResourceInfo info = createSelectedResrouceInfo(form, req, grService);
        req.getSession().setAttribute("SelectedResourceInfo", info);
        GlobalResourceConfigFormView view = createConfigFormView(mapping, form, req, grService, userService);
        EventHandlerManager.setEventHandler(info.getModuleName(), view);
        req.getSession().setAttribute("gr-config-view", view);
        beforeFindForward(req);
        return mapping.findForward("success");
    }

    /**
     * Returns null if no configuration action has stored an info in this session.
     */
    protected final SelectedResourceInfo getSelectedResourceInfo(HttpServletRequest req) {
        return (SelectedResourceInfo) req.getSession().getAttribute("SelectedResourceInfo");
    }

    protected abstract SelectedResourceInfo createSelectedResrouceInfo(ActionForm form, HttpServletRequest req, 
            GlobalResourceService grService) throws Exception;

    protected abstract GlobalResourceConfigFormView createConfigFormView(ActionMapping mapping, ActionForm form, 
            HttpServletRequest req, GlobalResourceService grService, UserService userService) throws Exception;
    
    protected abstract void beforeFindForward(HttpServletRequest req) throws Exception;
    
}
